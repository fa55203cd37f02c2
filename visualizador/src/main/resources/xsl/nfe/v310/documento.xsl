<?xml version="1.0" encoding="UTF-8"?>
<!-- Aba "Documento" da NF-e 3.10: a folha comum xsl/nfe/nfe.xsl (resolvida pelo XsltURIResolver). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:include href="nfe.xsl"/>
</xsl:stylesheet>
