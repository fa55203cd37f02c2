/*
 * Fixed Portuguese texts for the printed request to authenticate or replace a digital book. They
 * cover two sets of four header lines, a title, the subject lines, the opening of the body, and
 * five authorization items labelled a to e. Several constants end with a trailing space, a colon
 * or an unfinished phrase, so callers join them with other text or with each other.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.requerimento;

/**
 * Itens do modelo de requerimento
 */
public class ItensCorpoRequerimento {
	
    /**
     * The four header lines print top to bottom; the constants ending in _V3 fill the same four
     * positions with different text, and which set to use is chosen outside this class.
     */
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_PRIMEIRA_LINHA = "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_SEGUNDA_LINHA = "SECRETARIA DE COMÉRCIO E SERVIÇOS";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_TERCEIRA_LINHA = "DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_QUARTA_LINHA = "SISTEMA PÚBLICO DE ESCRITURAÇÃO CONTÁBIL - Sped";

    /**
     * Versão 3
     */
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_PRIMEIRA_LINHA_V3 = "PRESIDÊNCIA DA REPÚBLICA";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_SEGUNDA_LINHA_V3 = "SECRETARIA DA MICRO E PEQUENA EMPRESA";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_TERCEIRA_LINHA_V3 = "SECRETARIA DE RACIONALIZAÇÃO E SIMPLIFICAÇÃO";
    public static final String CORPO_REQ_CABECALHO_PRINCIPAL_QUARTA_LINHA_V3 = "DEPARTAMENTO DE REGISTRO EMPRESARIAL E INTEGRAÇÃO";

    /**
     * Título 
     */
    public static final String CORPO_REQ_TITULO_PRIMEIRA_LINHA = "Sistema Público de Escrituração Digital";
    public static final String CORPO_REQ_TITULO_SEGUNDA_LINHA = "Sped";
    
    /**
     * Assunto
     */
    public static final String CORPO_REQ_SUBTITULO_PRIMEIRA_LINHA = "REQUERIMENTO DE AUTENTICAÇÃO DE LIVRO DIGITAL";
    /**
     * Another subject line, used for replacing a book that has not been authenticated; the
     * file-number label below is worded for that same case.
     */
    public static final String CORPO_REQ_SUBTITULO_SUBS = "REQUERIMENTO DE SUBSTITUIÇÃO DE LIVRO DIGITAL NÃO AUTENTICADO";
    
    /**
     * Ends with ": " so the number of the file being replaced can be appended directly.
     */
    public static final String CORPO_REQ_ARQ_SUBS = "Número do Arquivo a ser substituído: ";
    
    /**
     * Corpo
     */
    public static final String CORPO_REQ_DESTINATARIO_PRIMEIRA_LINHA = "Sr. Presidente da Junta Comercial do ";
    /**
     * Ends with "do " and a trailing space, so the name that completes the addressee is appended
     * directly.
     */
    public static final String CORPO_REQ_PEDIDO_AUTENTICACAO = "O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado:";
    /**
     * PARTE1 ends with "por motivo de " and PARTE2 starts with a space, so a complete sentence is
     * PARTE1 + reason + PARTE2.
     */
    public static final String CORPO_REQ_PEDIDO_SUBSTITUICAO_PARTE1 = "O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, por motivo de ";
    public static final String CORPO_REQ_PEDIDO_SUBSTITUICAO_PARTE2 = " do livro com as mesmas características, já autenticado por Junta Comercial:";
    public static final String CORPO_REQ_PEDIDO_SUBSTITUICAO_LIVRO_NAO_AUTENTICADO = "O(s) abaixo assinado(s) requer(em) à Vossa Senhoria a autenticação do livro a seguir especificado, em substituição ao anteriormente enviado conforme identificação mencionada:";
    
    public static final String CORPO_REQ_AUTORIZACAO = "e autoriza(m), em relação ao livro acima especificado e ao seu conteúdo";

    /**
     * Autorização
     */
    public static final String CORPO_REQ_ITEM_LETRAA = "a";
    public static final String CORPO_REQ_ITEM_LETRAB = "b";
    public static final String CORPO_REQ_ITEM_LETRAC = "c";
    public static final String CORPO_REQ_ITEM_LETRAD = "d";
    public static final String CORPO_REQ_ITEM_LETRAE = "e";

    public static final String CORPO_REQ_ITEM_TITULOITEMA ="utilização de cópia para efeito da visualização e análise de seu conteúdo pelo autenticador da Junta Comercial;";
    public static final String CORPO_REQ_ITEM_TITULOITEMB ="eliminação da supracitada cópia após completada a análise, resultando em deferimento, exigência(s) ou indeferimento, ressalvados os de pedido de reconsideração e de recursos, quando a eliminação só ocorrerá após o julgamento da última instância requerida.";
    public static final String CORPO_REQ_ITEM_TITULOITEMC ="manutenção, no Sped, do arquivo do livro ora enviado, após sua autenticação pela Junta Comercial;";
    public static final String CORPO_REQ_ITEM_TITULOITEMD ="eliminação do arquivo do livro ora enviado ao Sped, quando efetuada(s) exigência(s) pela Junta Comercial que impliquem em alteração do livro ou quando indeferido o requerimento de autenticação, ocorrências essas condicionadas a:";
    /**
     * Item d ends with a colon; these three lines, each starting with " - ", list the conditions
     * it introduces.
     */
    public static final String CORPO_REQ_ITEM_LINHA1_ITEMD =" - decurso do prazo normativo para apresentação de pedido de reconsideração ou de recurso;";
    public static final String CORPO_REQ_ITEM_LINHA2_ITEMD =" - cumprimento da(s) exigência(s), ou";
    public static final String CORPO_REQ_ITEM_LINHA3_ITEMD =" - indeferimento do pedido de reconsideração ou de recursos.";                        
    /**
     * Item e stops at "no " with a trailing space; CORPO_REQ_INSTRUMENTO_REGULAMENTADOR supplies
     * the end of the sentence.
     */
    public static final String CORPO_REQ_ITEM_TITULOITEME ="disponibilização de acesso ao livro, antes e depois de sua autenticação, para os órgãos e entidades integrantes do Sped que, para tanto, disponham de previsão legal, observados os critérios e normais estabelecidas no ";
    
    public static final String CORPO_REQ_INSTRUMENTO_REGULAMENTADOR ="instrumento que regula o acesso.";
}
