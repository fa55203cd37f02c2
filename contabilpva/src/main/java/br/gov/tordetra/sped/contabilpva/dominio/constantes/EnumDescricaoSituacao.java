/*
 * Lists the situations an escrituração can be in, with a short title and a longer explanatory text
 * for each constant. Both are fixed when the constant is built and are read back through the two
 * getters. getDataBaseLegal does not depend on the constant it is called on. It builds a new
 * Calendar for a fixed date on each call, so a caller may change the returned value without
 * affecting any other caller.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

import java.util.Calendar;

/**
 * @see #getDataBaseLegal() informação importante
 *
 */
public enum EnumDescricaoSituacao {

    A("Escrituração com NIRE AUTENTICADA",
            "A escrituração encontra-se na base de dados do Sped e considera-se autenticada nos termos do Decreto nº 1.800/1996, com a alteração dada pelo Decreto nº 8.683/2016. O recibo de entrega constitui a comprovação da autenticação, nos termos do art. 39-B da Lei nº 8.934/1994, sendo dispensada qualquer outra autenticação (art.39-A da Lei nº 8.934/1994)."),
    R("Escrituração sem NIRE RECEBIDA/AUTENTICADA",
            "A escrituração encontra-se na base de dados do Sped e considera-se autenticada nos termos do Decreto nº 9.555/2018."),
    E("SOB EXIGENCIA",
            "O livro digital foi analisado pela Junta Comercial e alguma irregularidade foi detectada. A Junta Comercial gerou um arquivo com a Notificação das Exigências."
                    + "Utilize o menu Consultar Situação => Notificação ao Requerente, para ter acesso ao conteúdo da Notificação"),
    AJ("AUTENTICADA",
            "A escrituração encontra-se na base de dados do Sped e considera-se autenticada nos termos do Decreto nº 1.800/1996, com a alteração do Decreto nº 8.683/2016, e arts. 39, 39-A, 39-B da Lei nº 8.934/1994 com a alteração da Lei Complementar nº 1247/2014."
                    + "O livro digital foi anteriormente analisado pela Junta Comercial e autenticado. A Junta Comercial gerou um arquivo com o Termo de Autenticação."
                    + "Utilize o menu Consultar Situação => Termo de Autenticação, para ter acesso ao conteúdo da Autenticação."),
    I("INDEFERIDA",
            "O livro digital foi analisado pela Junta Comercial e a autenticação foi indeferida. A Junta Comercial gerou um arquivo com a Notificação de Indeferimento."
                    + "Utilize o menu Consultar Situação => Notificação ao Requerente, para ter acesso ao conteúdo da Notificação"),
    S("SUBSTITUÍDA",
            "A escrituração foi substituída e não está mais ativa na base de dados do Sped."),
    C("CANCELADA",
            "A escrituração foi cancelada e não está mais ativa na base de dados do Sped");

    private String descricaoSituacao;
    private String tituloSituacao;

    /**
     * Takes the title first and the description second, the reverse of the field declaration
     * order; swapping the arguments in a new constant would show the long text as its title.
     */
    private EnumDescricaoSituacao(String tituloSituacao, String descricaoSituacao) {
        this.descricaoSituacao = descricaoSituacao;
        this.tituloSituacao = tituloSituacao;
    }

    public String getDescricaoSituacao() {
        return descricaoSituacao;
    }

    public String getTituloSituacao() {
        return tituloSituacao;
    }

    /**
     * Retorna a data de referência da base legal (26/02/2016).
     */
    public Calendar getDataBaseLegal() {
        Calendar cal = Calendar.getInstance();
        // Clears every field, including the time of day taken from the current instant, so the
        // returned value is midnight of the date set next and not some moment of that day that
        // varies between calls.
        cal.clear();
        // Calendar months are zero-based, so 02 - 1 gives 1, which is February; the day stays 26.
        cal.set(2016, 02 - 1, 26);
        return cal;
    }

}
