/*
 * Fills the report parameter map for a transmission receipt and builds the Jasper report from it.
 * gerarRelatorioRecibo copies header data from the receipt's escrituracao and from the receipt
 * itself into the ParametroCabecalhoRodape map. When the receipt carries a MAED, it also copies
 * the fine-notice fields, then hands off to criarRelatorio. criarRelatorio chooses the report
 * design from the receipt layout and from the isMaedAcimaV2 field, which gerarRelatorioRecibo sets
 * first. That makes the field state shared between the two calls, so criarRelatorio only reflects
 * the current escrituracao when gerarRelatorioRecibo runs before it on the same instance.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.recibotransmissao.controle;

import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaTributacaoLucro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumSituacaoEspecial;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.Maed;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.EcfRetificacaoMultiplaTransmissao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.recibotransmissao.controle.datasource.DataSourceRecibo;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;

public class ControleGerarRelatorioRecibo extends ControleGerarRelatorioAbstrato {
	
	/**
	 * Holds the descriptor check for the escrituracao of the last gerarRelatorioRecibo call; while
	 * it is still false the V2 MAED design is chosen for layout V2.
	 */
	private boolean isMaedAcimaV2 = false;
	
	public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, ReciboEMulta recibo) throws JRException {
		Escrituracao escrituracao = (Escrituracao) recibo.getEscrituracao();

		// Rejected as a JRException so that callers handle a missing escrituracao through the same
		// exception type as report errors.
		if (escrituracao == null) {
			throw new JRException("ECF nao encontrada no recibo");
		}

		// Must be stored before criarRelatorio runs at the end of this method, because that method
		// reads the field rather than taking it as an argument.
		isMaedAcimaV2 = isMaedAcimaV2(escrituracao);

		String tipoEscrituracao = null;
		// "S" means rectifying, "F" means original with a change of taxation form, and any other
		// value, null included, means original; the literal comes first in equals so a null flag
		// does not throw.
		if ("S".equals(escrituracao.getRetificadora())) {
			tipoEscrituracao = "Retificadora";
		} else if ("F".equals(escrituracao.getRetificadora())) {
			tipoEscrituracao = "Original com mudança de forma de tributação";
		} else {
			tipoEscrituracao = "Original";
		}
		parametroCabecalhoRodape.put("tipoEscrituracao", tipoEscrituracao);

		parametroCabecalhoRodape.put("cnpj", Formatador.getCNPJFormatado(escrituracao.getCnpj()));
		parametroCabecalhoRodape.put("scp", escrituracao.getCodScp());
		parametroCabecalhoRodape.put("nome", escrituracao.getNomeContribuinte());
		parametroCabecalhoRodape.put("periodo", Formatador.dateParaString(escrituracao.getDataInicial()) + " a " +
				Formatador.dateParaString(escrituracao.getDataFinal()));
		parametroCabecalhoRodape.put("sitEspecial", EnumSituacaoEspecial.get(escrituracao.getSitEspecial()).getDescricao());

		parametroCabecalhoRodape.put("identificacaoArquivoHash", Formatador.getHashFormatadoSemDV(escrituracao.getHashArquivoSemAssinatura()));
		// Stays null when there is no retification list and the escrituracao is neither "S" nor
		// "F".
		parametroCabecalhoRodape.put("retificadasHash", getHashesFromLista(recibo.getEcfsListaRetificacao(), escrituracao));
		parametroCabecalhoRodape.put("DataSourceSubIdentificacaoAssinantes", new JRBeanCollectionDataSource(obterListaAssinanteDaEscrituracao(escrituracao)));
		// The check digit from obterDV is appended to the receipt number before the whole string
		// is formatted.
		parametroCabecalhoRodape.put("numeroRecibo", Formatador.getHashFormatado(recibo.getNumeroRecibo() + recibo.obterDV()));
		parametroCabecalhoRodape.put("dataTransmissao", recibo.getDataHora());
		parametroCabecalhoRodape.put("assinaturaDigital", Formatador.getHashReceitaNetFormatado(recibo.getAssinaturaDigital()));
		parametroCabecalhoRodape.put("mensagem", recibo.getMensagemVC().getMensagem());

		if (recibo.existeMaed()) {
			Maed maedFormatado = recibo.getMaed();		
			parametroCabecalhoRodape.put("nomeEmpresarial", maedFormatado.getNomeEmpresarial());			
			parametroCabecalhoRodape.put("localMunicipio", maedFormatado.getLocalMunicipio());
			// Takes characters 6 to 9, which is the four-digit year when the date string is laid
			// out as dd/MM/yyyy; a string shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			parametroCabecalhoRodape.put("semestreAnoRecibo", maedFormatado.getDataFinalEntrega().substring(6, 10));		
			parametroCabecalhoRodape.put("dataFinalEntrega", maedFormatado.getDataFinalEntrega());		
			parametroCabecalhoRodape.put("dataRecepcao", Formatador.dateParaString(recibo.getDataHora()));			
			//MAED Layout 2		
			if(recibo.isLayoutV2()){
				// True only for the four lucro real variants listed; these get a months-late
				// column, and every other taxation form gets a days-late column.
				boolean isReal = 
						(recibo.getMaed().getRegistro0010().getFORMA_TRIB().equals(EnumFormaTributacaoLucro.LUCRO_REAL.idAsString()) ||
						recibo.getMaed().getRegistro0010().getFORMA_TRIB().equals(EnumFormaTributacaoLucro.LUCRO_REAL_ARBITRADO.idAsString()) ||
						recibo.getMaed().getRegistro0010().getFORMA_TRIB().equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_REAL.idAsString()) ||
						recibo.getMaed().getRegistro0010().getFORMA_TRIB().equals(EnumFormaTributacaoLucro.LUCRO_PRESUMIDO_REAL_ARBITRADO.idAsString()));
			
				parametroCabecalhoRodape.put("tituloColunaAtraso", isReal ? "Nº de meses ou fração em atraso" : "Nº de dias em atraso");			
				// For days, stripStart removes every leading zero, so "0015" becomes "15" and
				// "000" becomes an empty string.
				parametroCabecalhoRodape.put("mesesAtraso", isReal ? maedFormatado.getMesesAtraso() : StringUtils.stripStart(maedFormatado.getDiasAtraso(),"0"));	
			}else{
				// The first MAED layout always shows months late, with no column title set here.
				parametroCabecalhoRodape.put("mesesAtraso", maedFormatado.getMesesAtraso());
			} 			
			parametroCabecalhoRodape.put("valorMulta", maedFormatado.getValorMulta());			
			parametroCabecalhoRodape.put("memoriaCalculo", maedFormatado.getMemoriaCalculo());			
			parametroCabecalhoRodape.put("nomeDelegado", maedFormatado.getNomeDelegado());
			parametroCabecalhoRodape.put("cargoDelegado", maedFormatado.getCargoDelegado());
			parametroCabecalhoRodape.put("matriculaDelegado", maedFormatado.getMatriculaDelegado());
			parametroCabecalhoRodape.put("localDelegacia", maedFormatado.getLocalDelegacia());
			parametroCabecalhoRodape.put("codigoMulta", maedFormatado.getCodigoMulta());
			parametroCabecalhoRodape.put("valorDARF", maedFormatado.getValorDARF());
			parametroCabecalhoRodape.put("dataApuracao", maedFormatado.getDataApuracao());
			parametroCabecalhoRodape.put("dataVencimento", maedFormatado.getDataVencimento());
			parametroCabecalhoRodape.put("numeroNotificacao", maedFormatado.getNumeroNotificacao());
			
			// Loaded through the system class loader from the classpath; a missing image gives a
			// null stream in the map.
			parametroCabecalhoRodape.put("brasao", ClassLoader.getSystemResourceAsStream("relatorios/imagens/brasao.jpg"));
			parametroCabecalhoRodape.put("logoReceita", ClassLoader.getSystemResourceAsStream("relatorios/imagens/logo_receita.jpg"));			
			parametroCabecalhoRodape.put("fundamentacaoLegal", maedFormatado.getFundamentacaoLegal());					
		}
		// Set on every path, including receipts without a MAED, so the design can decide whether
		// to show the MAED sections.
		parametroCabecalhoRodape.put("temMAED", recibo.existeMaed());
		
		return criarRelatorio(parametroCabecalhoRodape, recibo.isLayoutV2());
	}

	/**
	 * Gets the signers from the assign-escrituracao service looked up through FabricaControle, and
	 * rethrows any failure as a JRException after printing the stack trace.
	 */
	private List<DadosAssinatura> obterListaAssinanteDaEscrituracao(Escrituracao escrituracao) throws JRException {
		List<DadosAssinatura> listaDadosAssinante = null;
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		try {
			  listaDadosAssinante = controleAssinarEscrituracao.recuperarInformacoesAssinaturas(escrituracao);
		}catch (Exception e) {
			e.printStackTrace();			
			throw new JRException(e);			
		}
		return listaDadosAssinante;
	}
	
	/**
	 * Compares the descriptor id with the last old-layout id of its family. The family is the
	 * first digit when the id has up to four characters, otherwise the first two. For example,
	 * "2006" has family "2" and 2006 > 2005 gives true, while "1009" gives false. A five-character
	 * id yields a two-character family that no case matches, so it falls to default and returns
	 * true. A non-numeric id throws NumberFormatException from Integer.valueOf before the switch.
	 */
	public boolean isMaedAcimaV2(Escrituracao esc){
		//Controle para saber qual layout da MAED deve ser exibido, caso a ECF a ser recepcionada
		// seja menor ou igual aos descritores abaixo deve ser exibida a MAED original,
		// senao a MAED nova deve ser considerada
		
			int idDescritorInteiro = Integer.valueOf(esc.getDescritor().getId());
			String primeirosDigitoId = (esc.getDescritor().getId().length() <= 4) ? esc.getDescritor().getId().substring(0,1) : esc.getDescritor().getId().substring(0,2);
			
			switch (primeirosDigitoId) {
			case "1":
				if(idDescritorInteiro > 1009){
					return true;
				}else{
					return false;
				}
			
			case "2":
				if (idDescritorInteiro > 2005){
					return true;
				}else{
					return false;
				}
			case "3":
				if (idDescritorInteiro > 3003){
					return true;
				}else{
					return false;
				}
			case "4":
				if (idDescritorInteiro > 4002){
					return true;
				}else{
					return false;
				}
			case "5":
				if (idDescritorInteiro > 5002){
					return true;
				}else{
					return false;
				}
			case "6":
				if (idDescritorInteiro > 6002){
					return true;
				}else{
					return false;
				}
			case "7":
				if (idDescritorInteiro > 7001){
					return true;
				}else{
					return false;
				}
				
			default:
				return true;
			}
	}
	
	/**
	 * Layout V2 with a descriptor above the limits uses the V3 first-page design, and layout V2
	 * otherwise uses V2. Without layout V2, the original first-page design is used whatever the
	 * descriptor.
	 */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape, boolean isLayoutV2) {		
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);		
		JasperReport desenhoRelatorio;
		if(isLayoutV2){
			// Aqui é definido qual versão da MAED deve ser gerada, se a V2 ou a V3,
			// conforme o descritor da ECF
			if (isMaedAcimaV2){
				desenhoRelatorio = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA_V3.getRelatorio();
			}else{
				desenhoRelatorio = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA_V2.getRelatorio();
			}
		}else{
			desenhoRelatorio = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA.getRelatorio();			
		}		
		return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);	
	}	

	/**
	 * Wraps the header map and registers the transmission-data sub-report, so the main design can
	 * reference it.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);				
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);
		
		return parametros;
	}

	/**
	 * Builds one text line per retified ECF: the hash, two tabs, then "De:" and "Até:" with the
	 * period dates, lines separated by "\r". With no list and a rectifying escrituracao ("S" or
	 * "F"), a single entry is made from its own period and its previous receipt number.
	 */
	private String getHashesFromLista(List<EcfRetificacaoMultiplaTransmissao> ecfsListaRetificacao, Escrituracao escrituracao) {
		String hash;
		if (ecfsListaRetificacao == null && ("S".equals(escrituracao.getRetificadora()) || "F".equals(escrituracao.getRetificadora()))) {
			ecfsListaRetificacao = new ArrayList<EcfRetificacaoMultiplaTransmissao>();
			EcfRetificacaoMultiplaTransmissao ecf = new EcfRetificacaoMultiplaTransmissao();
			ecf.setDtIni(escrituracao.getDataInicial());
			ecf.setDtFim(escrituracao.getDataFinal());
			ecf.setHash(escrituracao.getNumeroReciboAnterior());
			ecfsListaRetificacao.add(ecf);
		}
		if (ecfsListaRetificacao != null) {
			StringBuilder sb = new StringBuilder();
			// The list is only filled above when it was null, so an empty list passed in produces
			// no lines and null is returned.
			for (final EcfRetificacaoMultiplaTransmissao ecf : ecfsListaRetificacao) {
				hash = ecf.getHash();
				// Hashes are formatted only when there are one or two entries; with three or more,
				// the raw hash is written on each line.
				if (ecfsListaRetificacao.size() < 3) {
					hash = Formatador.getHashFormatadoSemDV(hash);
				}
				String dtIni, dtFin;

				try {
					dtIni = UtilData.converteDateParaDataComBarras(ecf.getDtIni());
					dtFin = UtilData.converteDateParaDataComBarras(ecf.getDtFim());
				}catch (ParseException e) {
					dtIni = UtilData.converterDate2DataSped(ecf.getDtIni());
					dtFin = UtilData.converterDate2DataSped(ecf.getDtFim());
				}
				sb.append(hash).append("\t\tDe: ").append(dtIni).append(" Até: ").append(dtFin).append("\r");
			}
			if (sb.length() > 0) {
				// Drops the trailing "\r" added after the last line.
				return sb.toString().substring(0, sb.length() - 1);
			}
		}
		return null;
	}
}
