/*
 * Holds one taxpayer's identification and location data as a persistent entity for the
 * "contribuinte" table, with each stored field annotated with its column name and type. Apart from
 * the plain accessors, it satisfies IEntidadeBancoDadosIndividual by resolving its descriptor
 * through the enum field and returning a fixed queries XML path. clone gives a shallow copy.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

@Tabela(nome = "contribuinte")
public class Contribuinte extends ObjetoPersistente implements IEntidadeBancoDadosIndividual, Cloneable {

	private static final long serialVersionUID = 4209520717282047446L;

	@Campo(nome = "nome", tipo = EnumTiposDeCampo.VARCHAR)
	private String nome;

	@Campo(nome = "cpf_cnpj", tipo = EnumTiposDeCampo.VARCHAR)
	private String cpfCnpj;

	@Campo(nome = "ie", tipo = EnumTiposDeCampo.VARCHAR)
	private String ie;

	@Campo(nome = "uf", tipo = EnumTiposDeCampo.CHAR)
	private String uf;

	@Campo(nome = "cod_Mun", tipo = EnumTiposDeCampo.CHAR)
	private String codMun;

	@Campo(nome = "im", tipo = EnumTiposDeCampo.VARCHAR)
	private String im;

	@Campo(nome = "suframa", tipo = EnumTiposDeCampo.CHAR)
	private String suframa;

	@Campo(nome = "ind_Ativ", tipo = EnumTiposDeCampo.INTEGER)
	private Integer indAtiv;

	@Campo(nome = "nomeBD", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeBD;

	@EnumPersistente
	private EnumXmlDescritorContribuinte enumXmlDescritorContribuinte;

	/**
	 * Stored as its own integer column. getDescritor in this class reads only the enum above.
	 */
	@Campo(nome = "versao_descritor_contribuinte", tipo = EnumTiposDeCampo.INTEGER)
	private Integer versaoDoDescritorContribuinte;

	/**
	 * @return the cpfCnpj
	 */
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	/**
	 * @param cpfCnpj
	 *            the cpfCnpj to set
	 */
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome
	 *            the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the ie
	 */
	public String getIe() {
		return ie;
	}

	/**
	 * @param ie
	 *            the ie to set
	 */
	public void setIe(String ie) {
		this.ie = ie;
	}

	public String getNomeBD() {
		return nomeBD;
	}

	public void setNomeBD(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	public String getCodMun() {
		return codMun;
	}

	public void setCodMun(String codMun) {
		this.codMun = codMun;
	}

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public Integer getIndAtiv() {
		return indAtiv;
	}

	public void setIndAtiv(Integer indAtiv) {
		this.indAtiv = indAtiv;
	}

	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(String suframa) {
		this.suframa = suframa;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	/**
	 * Tests only the length of the stored string. For example, "12345678000190" (14 characters)
	 * gives true, while an 11-character value gives false. A punctuated form such as
	 * "12.345.678/0001-90" (18 characters) also gives false. A null cpfCnpj throws
	 * NullPointerException.
	 */
	public boolean isCnpj() {
		return cpfCnpj.length() == 14;
	}

	public EnumXmlDescritorContribuinte getEnumXmlDescritorContribuinte() {
		return enumXmlDescritorContribuinte;
	}

	public void setEnumXmlDescritorContribuinte(EnumXmlDescritorContribuinte enumXmlDescritorContribuinte) {
		this.enumXmlDescritorContribuinte = enumXmlDescritorContribuinte;
	}

	public Integer getVersaoDoDescritorContribuinte() {
		return versaoDoDescritorContribuinte;
	}

	public void setVersaoDoDescritorContribuinte(Integer versaoDoDescritorContribuinte) {
		this.versaoDoDescritorContribuinte = versaoDoDescritorContribuinte;
	}

	@Override
	public DescritorEscrituracao getDescritor() {
		return enumXmlDescritorContribuinte.getDescritor();
	}

	@Override
	public String GetCaminhoXmlQueries() {
		// Same path as EscrituracaoFiscal.XML_QUERIES_VALIDACAO, so both entity types point at one
		// queries file.
		return "/descritor/comum/queries/queries.xml";
	}

	@Override
	public Contribuinte clone() {
		try {
			return (Contribuinte) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
