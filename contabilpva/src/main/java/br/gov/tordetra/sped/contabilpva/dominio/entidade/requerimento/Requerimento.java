/*
 * Serializable bean for a request about a digital book. It holds the company's NIRE, CNPJ and
 * business name; the book's form, nature, number, period and hash id; whether it replaces another
 * book and why; one or two payment documents, each with its payment date; and a place and date.
 * Every field is set and read through plain accessors with no checks, so consistency between
 * related fields is left to callers.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.requerimento;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumMotivoSubstituicao;

import java.io.Serializable;
import java.util.Date;

/**
 * Entidade Requerimento
 * 
 */
public class Requerimento implements Serializable {

	/**
	 * Keeping this number fixed keeps already serialized instances readable; changing it makes
	 * them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -954315306453343016L;
	
	/**
	 * Uses the same enum type as motivoSubstituicao, but the two fields are set separately, and
	 * nothing here keeps them in agreement.
	 */
	private EnumMotivoSubstituicao tipoRequerimento;
	
	private String nireEscrituracao;
	private String cnpjEscrituracao;
	private String nomeEmpresarialEscrituracao;
	
	private String formaEscrituracao;
	
	private String naturezaLivro;
	private String numeroLivro;
	private String periodo;
	private String idArquivoHASH;
		
	/**
	 * Defaults to false; setting it true does not require motivoSubstituicao to be set.
	 */
	private boolean isLivroSubstituto = false;
	private EnumMotivoSubstituicao motivoSubstituicao;	

	/**
	 * This flag and NIRESubstituido are independent fields, and no rule here links one to the
	 * other.
	 */
	private boolean isSubstituicaoLivroSemNIRE = false;
	private String NIRESubstituido;
	
	private String idDocArrec;
	/**
	 * Each payment document's id and date are separate fields; a date can be set without an id,
	 * and the reverse.
	 */
	private Date dataPagamentoIdDocArrec;

	private String idGuiaRecolhimentoComplementar;
	private Date dataPagamentoGuiaRecolhimentoComplementar;
	
	private String local;
	private Date data;
	
	public EnumMotivoSubstituicao getTipoRequerimento() {
		return tipoRequerimento;
	}
	public void setTipoRequerimento(EnumMotivoSubstituicao tipoRequerimento) {
		this.tipoRequerimento = tipoRequerimento;
	}
	public String getNireEscrituracao() {
		return nireEscrituracao;
	}
	public void setNireEscrituracao(String nireEscrituracao) {
		this.nireEscrituracao = nireEscrituracao;
	}
	public String getCnpjEscrituracao() {
		return cnpjEscrituracao;
	}
	public void setCnpjEscrituracao(String cnpjEscrituracao) {
		this.cnpjEscrituracao = cnpjEscrituracao;
	}
	public String getNomeEmpresarialEscrituracao() {
		return nomeEmpresarialEscrituracao;
	}
	public void setNomeEmpresarialEscrituracao(String nomeEmpresarialEscrituracao) {
		this.nomeEmpresarialEscrituracao = nomeEmpresarialEscrituracao;
	}

	public String getFormaEscrituracao() {
		return formaEscrituracao;
	}
	public void setFormaEscrituracao(String formaEscrituracao) {
		this.formaEscrituracao = formaEscrituracao;
	}
	public String getNaturezaLivro() {
		return naturezaLivro;
	}
	public void setNaturezaLivro(String naturezaLivro) {
		this.naturezaLivro = naturezaLivro;
	}
	public String getNumeroLivro() {
		return numeroLivro;
	}
	public void setNumeroLivro(String numeroLivro) {
		this.numeroLivro = numeroLivro;
	}
	public String getPeriodo() {
		return periodo;
	}
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}
	public String getIdArquivoHASH() {
		return idArquivoHASH;
	}
	public void setIdArquivoHASH(String idArquivoHASH) {
		this.idArquivoHASH = idArquivoHASH;
	}
	public boolean isLivroSubstituto() {
		return isLivroSubstituto;
	}
	/**
	 * The setter and isLivroSubstituto form a JavaBeans boolean property named livroSubstituto,
	 * even though the field keeps its "is" prefix.
	 */
	public void setLivroSubstituto(boolean isLivroSubstituto) {
		this.isLivroSubstituto = isLivroSubstituto;
	}
	public EnumMotivoSubstituicao getMotivoSubstituicao() {
		return motivoSubstituicao;
	}
	public void setMotivoSubstituicao(EnumMotivoSubstituicao motivoSubstituicao) {
		this.motivoSubstituicao = motivoSubstituicao;
	}
	public boolean isSubstituicaoLivroSemNIRE() {
		return isSubstituicaoLivroSemNIRE;
	}
	public void setSubstituicaoLivroSemNIRE(boolean isSubstituicaoLivroSemNIRE) {
		this.isSubstituicaoLivroSemNIRE = isSubstituicaoLivroSemNIRE;
	}
	public String getNIRESubstituido() {
		return NIRESubstituido;
	}
	public void setNIRESubstituido(String nIRESubstituido) {
		// The parameter nIRESubstituido differs in case from the field NIRESubstituido, so this
		// assignment targets the field without needing this.
		NIRESubstituido = nIRESubstituido;
	}
	public String getIdDocArrec() {
		return idDocArrec;
	}
	public void setIdDocArrec(String idDocArrec) {
		this.idDocArrec = idDocArrec;
	}
	public Date getDataPagamentoIdDocArrec() {
		// Returns the stored Date object itself, so changes a caller makes to it also change this
		// request.
		return dataPagamentoIdDocArrec;
	}
	public void setDataPagamentoIdDocArrec(Date dataPagamentoIdDocArrec) {
		this.dataPagamentoIdDocArrec = dataPagamentoIdDocArrec;
	}
	public String getIdGuiaRecolhimentoComplementar() {
		return idGuiaRecolhimentoComplementar;
	}
	public void setIdGuiaRecolhimentoComplementar(
			String idGuiaRecolhimentoComplementar) {
		this.idGuiaRecolhimentoComplementar = idGuiaRecolhimentoComplementar;
	}
	public Date getDataPagamentoGuiaRecolhimentoComplementar() {
		return dataPagamentoGuiaRecolhimentoComplementar;
	}
	public void setDataPagamentoGuiaRecolhimentoComplementar(
			Date dataPagamentoGuiaRecolhimentoComplementar) {
		this.dataPagamentoGuiaRecolhimentoComplementar = dataPagamentoGuiaRecolhimentoComplementar;
	}
	public String getLocal() {
		return local;
	}
	public void setLocal(String local) {
		this.local = local;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor for the serialVersionUID constant; it is not a bean property.
		return serialVersionUID;
	}

    
}
