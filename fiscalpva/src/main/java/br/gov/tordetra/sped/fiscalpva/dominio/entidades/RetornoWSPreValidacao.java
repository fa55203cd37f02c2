/*
 * Holds the reply of a pre-validation web service call: the taxpayer's identification, the period,
 * file data, a numeric code with its message, and several flags about transmission. Two setters do
 * more than store. setEmailSefaz strips quote characters, and setDataHoraFormatadaString parses a
 * timestamp, then fills both the display string and the Date field from it. The remaining methods
 * build text for display or logging from the fields of this object.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

public class RetornoWSPreValidacao {

	private boolean isTransmissao;
	private boolean houveSucesso = false;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private  int indicadorPossibilidadeTransmissao;
    private String ni;
    private String ie;
    private String nomeContribuinte;
    private String periodoApuracao;
    private String finalidadeArquivo;
    private String identificacaoArquivoHash;
    private Date dataHoraRealizacaoConsulta;
    private Date dataInicioEsc;
    private Date dataFinEsc;
    private String emailSefaz;
    private String dataHoraFormatadaString;
    private boolean interceptaTransmissao;
	// Retornos
	private long codigo;
	/**
	 * Starts as "" so that retornaParaExibicao and the toString methods write an empty message
	 * rather than null when no message was set.
	 */
	private String mensagem = "";
	
	
	public String getEmailSefaz() {
		return emailSefaz;
	}

	
	/**
	 * Every double-quote character is removed before storing. A null argument throws
	 * NullPointerException at replace.
	 */
	public void setEmailSefaz(String emailSefaz) {
		emailSefaz = emailSefaz.replace("\"","");
		this.emailSefaz = emailSefaz;
	}


	public String getDataHoraHoraFormatadaString() {
		return dataHoraFormatadaString;
	}

	/**
	 * The argument must be an ISO-8601 timestamp with an offset, as OffsetDateTime.parse requires,
	 * or a DateTimeParseException is thrown. The same parsed value sets dataHoraRealizacaoConsulta
	 * and the display string, so the two always match.
	 */
	public void setDataHoraFormatadaString(String dataHora) {
		// The pattern puts a hyphen between date and time, followed by two spaces. The output uses
		// the wall-clock time of the parsed offset, with no conversion to another zone.
		DateTimeFormatter brFormnatParaRetorno = DateTimeFormatter.ofPattern("dd/MM/yyyy -  HH:mm:ss");
		   String dataHoraReferenciada = dataHora;
		    OffsetDateTime dateTime = OffsetDateTime.parse(dataHoraReferenciada);
		    Instant ins = dateTime.toInstant();
		    setDataHoraRealizacaoConsulta(Date.from(ins));
			String dataHoraFormatadaBrasil = dateTime.format(brFormnatParaRetorno);
			this.dataHoraFormatadaString = dataHoraFormatadaBrasil;
	}
	
	
	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Builds the text from this object's own message and code, and the parameter is not read. The
	 * message is passed to Formatador.quebrarMensagem with width 40, and the code is added on its
	 * own line.
	 */
	public String retornaParaExibicao(RetornoWSPreValidacao retorno) {

		return Formatador.quebrarMensagem(getMensagem(), 40) + "\nCódigo: " + getCodigo();
	}

	public String getNi() {
		return ni;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	public String getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(String periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	public String getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(String finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	public String getIdentificacaoArquivoHash() {
		return identificacaoArquivoHash;
	}

	public void setIdentificacaoArquivoHash(String identificacaoArquivoHash) {
		this.identificacaoArquivoHash = identificacaoArquivoHash;
	}

	public Date getDataHoraRealizacaoConsulta() {
		return dataHoraRealizacaoConsulta;
	}

	
	public void setDataHoraRealizacaoConsulta(Date dataHoraRealizacaoConsulta) {
		this.dataHoraRealizacaoConsulta = dataHoraRealizacaoConsulta;
	}

	public Date getDataInicioEsc() {
		return dataInicioEsc;
	}

	public void setDataInicioEsc(Date dataInicioEsc) {
		this.dataInicioEsc = dataInicioEsc;
	}

	public Date getDataFinEsc() {
		return dataFinEsc;
	}

	public void setDataFinEsc(Date dataFinEsc) {
		this.dataFinEsc = dataFinEsc;
	}

	public boolean isTransmissao() {
		return isTransmissao;
	}

	public void setTransmissao(boolean isTransmissao) {
		this.isTransmissao = isTransmissao;
	}

	public int getIndicadorPossibilidadeTransmissao() {
		return indicadorPossibilidadeTransmissao;
	}

	public void setIndicadorPossibilidadeTransmissao(int indicadorPossibilidadeTransmissao) {
		this.indicadorPossibilidadeTransmissao = indicadorPossibilidadeTransmissao;
	}
	@Override
	public String toString() {
		return "RetornoWSPreValidacao [ni=" + ni + ", ie=" + ie + ", nomeContribuinte=" + nomeContribuinte
				+ ", periodoApuracao=" + periodoApuracao + ", finalidadeArquivo=" + finalidadeArquivo
				+ ", identificacaoArquivoHash=" + identificacaoArquivoHash + ", dataHoraRealizacaoConsulta="
				+ dataHoraRealizacaoConsulta + ", dataInicioEsc=" + dataInicioEsc + ", dataFinEsc=" + dataFinEsc
				+ ", emailSefaz=" + emailSefaz + ", dataHora=" + dataHoraFormatadaString + ", codigo=" + codigo + ", mensagem="
				+ mensagem + "]";
	}
	
	/**
	 * Streams a one-element array and joins it with ", ". The result is exactly ws.toString(), and
	 * a null ws throws NullPointerException in the map step.
	 */
	public String toString(RetornoWSPreValidacao ws) {
		RetornoWSPreValidacao[] arranjo = {ws};
		String s = Arrays.stream(arranjo)
				.map(RetornoWSPreValidacao::toString)
				.collect(Collectors.joining(", "))	;
		return s;
	}
	
	/**
	 * Like retornaParaExibicao, this reads only the fields of this object. The retorno argument
	 * has no effect on the result.
	 */
	public String retornoPreValidadorNegocio(RetornoWSPreValidacao retorno) {
		return "RetornoWSPreValidacaoNegocio [dataHoraRealizacaoConsulta=" + dataHoraRealizacaoConsulta + ", emailSefaz="+  emailSefaz + ", dataHora="
				+ dataHoraFormatadaString + ", codigo=" + codigo + ", mensagem=" + mensagem +"]";
	}


	public boolean isInterceptaTransmissao() {
		return interceptaTransmissao;
	}


	public void setInterceptaTransmissao(boolean interceptaTransmissao) {
		this.interceptaTransmissao = interceptaTransmissao;
	}


	public boolean isHouveSucesso() {
		return houveSucesso;
	}


	public void setHouveSucesso(boolean houveSucesso) {
		this.houveSucesso = houveSucesso;
	}
	
}
