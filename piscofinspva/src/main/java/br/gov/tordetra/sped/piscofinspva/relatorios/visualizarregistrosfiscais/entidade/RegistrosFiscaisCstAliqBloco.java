/*
 * Holds one fiscal-record line for an establishment: its CNPJ and name, a CST code, PIS and COFINS
 * rates as text, and BigDecimal totals, calculation bases and tax values. Setting the record name
 * also sets bloco to the name's first character, so only a later setBloco call can make the two
 * disagree.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade;

import java.math.BigDecimal;

public class RegistrosFiscaisCstAliqBloco {
	
	private String cnpjEstabelecimento;
	private String nomeEstabelecimento;
	private String cst;
	private BigDecimal valorTotaldoBem;
	private BigDecimal baseCalculoPISPASEP;
	private BigDecimal baseCalculoCOFINS;
	private BigDecimal valorPISPASEP;
	private BigDecimal valorCOFINS;
	private String bloco; 
	private String aliquotaPis; 
	private String aliquotaCofins;
	/**
	 * The record name starts as an empty string rather than null, but bloco stays null until a
	 * name is set, because only the setter derives it.
	 */
	private String nomeRegistro = "";

	public String getCnpjEstabelecimento() {
		return cnpjEstabelecimento;
	}

	public void setCnpjEstabelecimento(String cnpjEstabelecimento) {
		this.cnpjEstabelecimento = cnpjEstabelecimento;
	}

	public String getNomeEstabelecimento() {
		return nomeEstabelecimento;
	}

	public void setNomeEstabelecimento(String nomeEstabelecimento) {
		this.nomeEstabelecimento = nomeEstabelecimento;
	}

	public String getBloco() {
		return bloco;
	}

	public void setBloco(String bloco) {
		this.bloco = bloco;
	}

	public String getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(String aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	public String getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(String aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	public String getNomeRegistro() {
		return nomeRegistro;
	}

	/**
	 * The block is the name's first character, so "C170" gives bloco "C". An empty name throws
	 * StringIndexOutOfBoundsException, and null throws NullPointerException; either way
	 * nomeRegistro is already assigned and bloco is left unchanged.
	 */
	public void setNomeRegistro(String nomeRegistro) {
		this.nomeRegistro = nomeRegistro;
		this.setBloco(this.nomeRegistro.substring(0,1));
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public BigDecimal getValorTotaldoBem() {
		return valorTotaldoBem;
	}

	public void setValorTotaldoBem(BigDecimal valorTotaldoBem) {
		this.valorTotaldoBem = valorTotaldoBem;
	}

	public BigDecimal getBaseCalculoPISPASEP() {
		return baseCalculoPISPASEP;
	}

	public void setBaseCalculoPISPASEP(BigDecimal baseCalculoPISPASEP) {
		// Null is stored as BigDecimal.ZERO, so this getter never returns null after the setter
		// has run; the COFINS base setter follows the same rule.
		if (baseCalculoPISPASEP != null){
			this.baseCalculoPISPASEP = baseCalculoPISPASEP;	
		} else {
			this.baseCalculoPISPASEP = BigDecimal.ZERO;
		}
	}

	public BigDecimal getBaseCalculoCOFINS() {
		return baseCalculoCOFINS;
	}

	public void setBaseCalculoCOFINS(BigDecimal baseCalculoCOFINS) {
		if(baseCalculoCOFINS != null){
			this.baseCalculoCOFINS = baseCalculoCOFINS;	
		} else {
			this.baseCalculoCOFINS = BigDecimal.ZERO;
			}
	}

	public BigDecimal getValorPISPASEP() {
		return valorPISPASEP;
	}

	/**
	 * Unlike the base setters, this setter and setValorCOFINS keep null as null.
	 */
	public void setValorPISPASEP(BigDecimal valorPISPASEP) {
		this.valorPISPASEP = valorPISPASEP;
	}

	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(BigDecimal valorCOFINS) {
		this.valorCOFINS = valorCOFINS;
	}

}
