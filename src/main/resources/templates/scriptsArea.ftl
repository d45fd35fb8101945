[#list model.tags as tag]
${tag}
[/#list]
