/*
 * Row bean for J150 data that adds six string columns to the V4 bean. Its accessors use upper-case
 * underscore names such as getVL_INI_CONTA, so the bean properties are those names, not the field
 * names.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.entidades;

import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.entidades.DreREGJ150V4;

public class DreREGJ150V8 extends DreREGJ150V4 {

	private String notaExpRef;
	/**
	 * Amounts and their indicators are kept as text; nothing here parses or checks them.
	 */
	private String vlIniConta;
	private String indVlIni;
	private String vlFinConta;
	private String indVlFin;
	private String codAglSup;

	public String getIND_VL_INI() {
		return indVlIni;
	}

	public void setIND_VL_INI(String iND_VL_INI) {
		this.indVlIni = iND_VL_INI;
	}

	 public String getVL_INI_CONTA() {
        return vlIniConta;
    }

    public void setVL_INI_CONTA(String vL_INI_CONTA) {
        this.vlIniConta = vL_INI_CONTA;
    }

    public String getIND_VL_FIN() {
        return indVlFin;
    }

    public void setIND_VL_FIN(String iND_VL_FIN) {
        this.indVlFin = iND_VL_FIN;
    }

    public String getVL_FIN_CONTA() {
        return vlFinConta;
    }

    public void setVL_FIN_CONTA(String vL_FIN_CONTA) {
        this.vlFinConta = vL_FIN_CONTA;
    }

	public String getNOTA_EXP_REF() {
		return notaExpRef;
	}

	public void setNOTA_EXP_REF(String NOTA_EXP_REF) {
		this.notaExpRef = NOTA_EXP_REF;
	}

	public String getCOD_AGL_SUP() {
		return codAglSup;
	}

	public void setCOD_AGL_SUP(String codAglSup) {
		this.codAglSup = codAglSup;
	}


}
