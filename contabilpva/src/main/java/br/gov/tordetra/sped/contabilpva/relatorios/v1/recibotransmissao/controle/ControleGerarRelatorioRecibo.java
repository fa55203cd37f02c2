/*
 * Builds the transmission receipt report. gerarRelatorioRecibo copies receipt and bookkeeping data
 * into the header and footer parameter map. That data includes a bean-collection data source of
 * signers fetched from the signing service, a text list of replaced files, and a footer message
 * chosen by whether a NIRE exists. criarRelatorio runs last, after every key is put. It wraps the
 * map in ParametrosRelatorio with the receipt-data subreport and pairs it with the receipt layout
 * and a new DataSourceRecibo.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumMensagemRecibo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituidaTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.recibotransmissao.controle.datasource.DataSourceRecibo;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ControleGerarRelatorioRecibo extends ControleGerarRelatorioAbstrato {

	/**
	 * Fills the receipt header parameters from the receipt and its bookkeeping, and the caller's
	 * map is changed in place.
	 */
	public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, Recibo recibo)
	throws JRException {
		// Every later key reads from this bookkeeping, so a receipt without one fails at the next
		// line with a NullPointerException.
		Escrituracao escrituracao = recibo.getEscrituracao();
		String nire = escrituracao.getNire();

		// The check digit from obterDV is appended to the receipt number before formatting, so the
		// printed receipt number includes it.
		parametroCabecalhoRodape.put("numeroRecibo",
				Formatador.getHashFormatado(recibo.getNumeroRecibo() + recibo.obterDV()));

		parametroCabecalhoRodape.put("assinaturaDigital",
				Formatador.getHashReceitaNetFormatado(recibo.getAssinaturaDigital()));

		parametroCabecalhoRodape.put("dataTransmissao", recibo.getDataHora());

		// The signers are fetched here, before the remaining keys are set, so a signing-service
		// failure aborts the whole report with the JRException from
		// obterListaAssinanteDaEscrituracao.
		parametroCabecalhoRodape.put("DataSourceSubIdentificacaoAssinantes",
				new JRBeanCollectionDataSource(obterListaAssinanteDaEscrituracao(escrituracao)));

		parametroCabecalhoRodape.put("nome", escrituracao.getNomeContribuinte());
		parametroCabecalhoRodape.put("cnpj", Formatador.getCNPJFormatado(escrituracao.getCnpj()));

		parametroCabecalhoRodape.put("formaEscrituracaoContabil", escrituracao.getFormaEscrituracao().getDescricao());

		parametroCabecalhoRodape.put("identificacaoArquivoHash", Formatador.getIdentificacaoArquivoHashFormatado(escrituracao.getHashArquivoSemAssinatura()));

		parametroCabecalhoRodape.put("naturezaLivro", escrituracao.getNaturezaLivro());
		// The period prints as the start date, the literal " a ", then the end date.
		parametroCabecalhoRodape.put("periodo", Formatador.dateParaString(escrituracao.getDataInicial()) + " a "
				+ Formatador.dateParaString(escrituracao.getDataFinal()));

		// NIRE is stored as it is, null included; obterMensagemRecibo reads the same value again
		// to pick the footer text.
		parametroCabecalhoRodape.put("NIRE",nire);
		// The leading space is always added, so a null book number prints as " null".
		parametroCabecalhoRodape.put("numeroLivro", " "+escrituracao.getNumeroLivro());
		// The value is null when there are no replaced files, so the report receives a null
		// parameter rather than an empty string.
		parametroCabecalhoRodape.put("arquivosSubstituidosHash", getHashesFromLista(recibo.getEcdsSubstituidaTransmissao(), escrituracao));

		String mensagemRodape = obterMensagemRecibo(recibo);
		parametroCabecalhoRodape.put("mensagem", mensagemRodape);

		return criarRelatorio(parametroCabecalhoRodape);
	}

	/**
	 * A null or empty NIRE both select the SEM_NIRE message.
	 */
	public String obterMensagemRecibo(Recibo recibo) {
		String nire = recibo.getEscrituracao().getNire();

		boolean possuiNire = nire != null && nire.length() > 0;
		if (possuiNire) {
			return EnumMensagemRecibo.COM_NIRE.getDescricaoSituacao();
		} else {
			return EnumMensagemRecibo.SEM_NIRE.getDescricaoSituacao();
		}

	}

	protected List<DadosAssinatura> obterListaAssinanteDaEscrituracao(Escrituracao escrituracao) throws JRException {
		List<DadosAssinatura> listaDadosAssinante = null;
		// The signing controller is looked up from the FabricaControle singleton on every call
		// instead of being kept in a field.
		IControleAssinarEscrituracao controleAssinarEscrituracao = ((IControleAssinarEscrituracao) FabricaControle
				.getSingleton().getServico(IControleAssinarEscrituracao.class));
		try {
			// Any failure while reading signatures becomes a JRException and stops the report.
			listaDadosAssinante = controleAssinarEscrituracao.recuperarInformacoesAssinaturasSemBanco(escrituracao);
		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new JRException(e);
		}
		return listaDadosAssinante;
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO.getRelatorio();
		// A new DataSourceRecibo is made for each report; the signer data travels in the parameter
		// map, not in this data source.
		return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Registers the receipt-data subreport in the parameters so that the main layout can
		// reference it.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);

		return parametros;
	}

	/**
	 * Returns one line per replaced file, with its period when it has a start date, or null when there are none.
	 */
	private String getHashesFromLista(List<EcdSubstituidaTransmissao> ecdsSubstituidaTransmissao, Escrituracao escrituracao){
		// With no transmitted list but a stored replaced-file hash, a single entry with no dates
		// is made from that hash; since it has no start date, the loop below prints only the hash.
		if( ecdsSubstituidaTransmissao == null && (escrituracao.getHashEscrituracaoSubstituida() != null && !escrituracao.getHashEscrituracaoSubstituida().equals(""))){
			ecdsSubstituidaTransmissao = new ArrayList<EcdSubstituidaTransmissao>();
			EcdSubstituidaTransmissao ecd = new EcdSubstituidaTransmissao();
			ecd.setDtIni(null);
			ecd.setDtFim(null);
			ecd.setIdentificadorArquivo(escrituracao.getHashEscrituracaoSubstituida());
			ecdsSubstituidaTransmissao.add(ecd);
		}
		// Null at this point means that neither a transmitted list nor a stored replaced-file hash
		// was available.
		if (ecdsSubstituidaTransmissao != null){

			StringBuilder sb = new StringBuilder();

			for(EcdSubstituidaTransmissao ecd : ecdsSubstituidaTransmissao){
				String hash = ecd.getIdentificadorArquivo();
				// The hash is formatted without a check digit, unlike the receipt number in
				// gerarRelatorioRecibo.
				hash = Formatador.getHashFormatadoSemDV(hash);
				String dtIni = null, dtFin = null;

				// Only the start date decides the branch; the end date is not checked on its own
				// and is converted together with it.
				if(ecd.getDtIni() != null){
					try {
						dtIni = UtilData.converteDateParaDataComBarras(ecd.getDtIni());
						dtFin = UtilData.converteDateParaDataComBarras(ecd.getDtFim());
					} catch (ParseException e) {
						// When the slash format throws ParseException, both dates fall back to the
						// SPED date form instead.
						dtIni = UtilData.converterDate2DataSped(ecd.getDtIni());
						dtFin = UtilData.converterDate2DataSped(ecd.getDtFim());
					}
					sb
					.append(hash)
					.append("\t\tDe: ")
					.append(dtIni)
					.append(" Até: ")
					.append(dtFin)
					.append("\r");
				} else {
					// Entries with no start date, such as the one built from the stored hash,
					// print only the hash.
					sb.append(hash).append("\r");
				}
			}

			// Drops the trailing carriage return, so for example two entries join into "h1\t\tDe:
			// a Até: b\rh2\t\tDe: c Até: d".
			if(sb.length() > 0) return sb.toString().substring( 0, sb.length() - 1);
		}
		// This line is also reached when the list is non-null but empty, because sb then stays
		// empty.
		return null;
	}
}
