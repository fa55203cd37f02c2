package br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

/**
 * Um item da geração do bloco I (I010/I100/I200/I300). A ordem natural é a da geração: CNPJ,
 * IND_ATIV, CST, NUM_CAMPO, COD_DET, COD_COMP.
 */
@Tabela(nome = "dados_bloco_i")
public class DadosBlocoI implements Comparable<DadosBlocoI> {

	/**
	 * Nulls sort before any text, and texts compare char by char, so "10" comes before "9".
	 */
	private static final Comparator<String> TEXTO = Comparator.nullsFirst(Comparator.<String>naturalOrder());

	/**
	 * Each field breaks ties left by the one before it; the first unequal field decides the order.
	 */
	private static final Comparator<DadosBlocoI> ORDEM = Comparator
			.comparing(DadosBlocoI::getCnpj, TEXTO)
			.thenComparing(DadosBlocoI::getIndAtividade, TEXTO)
			.thenComparing(DadosBlocoI::getCst, TEXTO)
			.thenComparing(DadosBlocoI::getNumCampo, TEXTO)
			.thenComparing(DadosBlocoI::getCodDet, TEXTO)
			.thenComparing(DadosBlocoI::getCodComp, TEXTO);

	@Campo(nome = "CNPJ", tipo = EnumTiposDeCampo.VARCHAR)
	private String cnpj;
	@Campo(nome = "IND_ATIV", tipo = EnumTiposDeCampo.VARCHAR)
	private String indAtividade;
	@Campo(nome = "CST", tipo = EnumTiposDeCampo.VARCHAR)
	private String cst;
	@Campo(nome = "NUM_CAMPO", tipo = EnumTiposDeCampo.VARCHAR)
	private String numCampo;
	@Campo(nome = "COD_DET", tipo = EnumTiposDeCampo.VARCHAR)
	private String codDet;
	@Campo(nome = "COD_COMP", tipo = EnumTiposDeCampo.VARCHAR)
	private String codComp;
	@Campo(nome = "COD_CTA", tipo = EnumTiposDeCampo.VARCHAR)
	private String codCta;
	@Campo(nome = "INF_COMP", tipo = EnumTiposDeCampo.VARCHAR)
	private String infComp;
	@Campo(nome = "VL_COMP", tipo = EnumTiposDeCampo.VARCHAR)
	private BigDecimal vlrComp;

	/** Marca da linha na tela; não é gravada. */
	private Boolean selecao = Boolean.FALSE;

	public DadosBlocoI() {
	}

	/**
	 * Builds a new key on each call; rows with the same CNPJ and IND_ATIV give equal keys.
	 */
	public ChaveI010 getChaveI010() {
		return new ChaveI010(cnpj, indAtividade);
	}

	public ChaveI200 getChaveI200() {
		return new ChaveI200(numCampo, codDet);
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getIndAtividade() {
		return indAtividade;
	}

	public void setIndAtividade(String indAtividade) {
		this.indAtividade = indAtividade;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getNumCampo() {
		return numCampo;
	}

	public void setNumCampo(String numCampo) {
		this.numCampo = numCampo;
	}

	public String getCodDet() {
		return codDet;
	}

	public void setCodDet(String codDet) {
		this.codDet = codDet;
	}

	public String getCodComp() {
		return codComp;
	}

	public void setCodComp(String codComp) {
		this.codComp = codComp;
	}

	public String getCodCta() {
		return codCta;
	}

	public void setCodCta(String codCta) {
		this.codCta = codCta;
	}

	public String getInfComp() {
		return infComp;
	}

	public void setInfComp(String infComp) {
		this.infComp = infComp;
	}

	public BigDecimal getVlrComp() {
		return vlrComp;
	}

	public void setVlrComp(BigDecimal vlrComp) {
		this.vlrComp = vlrComp;
	}

	public Boolean getSelecao() {
		return selecao;
	}

	public void setSelecao(Boolean selecao) {
		this.selecao = selecao;
	}

	@Override
	public int compareTo(DadosBlocoI outro) {
		return ORDEM.compare(this, outro);
	}

	/** Mesma chave de geração (os campos da ordem natural). */
	public boolean equals(DadosBlocoI outro) {
		// Two rows are equal when all six ordering fields match. Rows that differ only in COD_CTA,
		// INF_COMP, VL_COMP or the selection mark count as equal, so a sorted set keeps just one
		// of them. A null argument gives false.
		return outro != null && compareTo(outro) == 0;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so null never reaches the overload.
		return obj instanceof DadosBlocoI && equals((DadosBlocoI) obj);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that decide equality, so equal rows share a hash.
		return Objects.hash(cnpj, indAtividade, cst, numCampo, codDet, codComp);
	}
}
