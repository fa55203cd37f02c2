/*
 * Maps a JasperReports style template and a logo image each to an id and a classpath path, and
 * opens that path as a stream on request; nothing is compiled or cached here.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import java.io.InputStream;

/**
 * Classe que representa caminho dos recursos de formatação (estilo e imagens) dos relatórios.
 */
public enum EnumFormatacaoRelatorioTemplate{

    //Enumeradores para estilo
    STYLE_TEMPLATE_RELATORIO_PADRAO("StyleTemplateSpedContabil","/relatorios/templates/StyleTemplateSpedContabil.jrtx"),

    //Enumdores para imagens
    LOGO_SPEDCONTABIL("logo_spedContabil","/relatorios/imagens/logoReports_spedContabil.jpg");


    private String id;

    private String caminhoJrxmlDoRelatorio;

    EnumFormatacaoRelatorioTemplate(String id,
    		String caminhoJrxml) {
        this.id = id;
        this.caminhoJrxmlDoRelatorio = caminhoJrxml;
    }

    public String getId() {
        return id;
    }

    /**
     * Each call opens a new stream that the caller must close; the leading slash resolves from the
     * classpath root, and a missing resource gives null.
     */
    public InputStream getcaminhoJrxmlDoRelatorio() {
        final Class classe =
		    EnumFormatacaoRelatorioTemplate.class;
        final InputStream isRelatorio =
        	classe.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
        return isRelatorio;
    }
}
