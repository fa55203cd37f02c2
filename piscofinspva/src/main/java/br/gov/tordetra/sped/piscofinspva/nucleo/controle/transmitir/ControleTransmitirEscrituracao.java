/*
 * Sends a bookkeeping file (Escrituracao) through an embedded ReceitaNet client and turns the
 * reply into a ResultadoTransmissao. One public path rereads the file, checks its closing record
 * and its signature, then runs the upload on a worker thread and blocks until the worker notifies;
 * another path runs the same upload as a progress action under ControleProgresso. Both end in
 * executarTransmissao, which builds JSON validator metadata from the stored records and
 * inconsistencies, checks it against the file header, sends it, and may resend once with a rule
 * disabled after user confirmation. The signature data sits in an instance field that the first
 * path fills and executarTransmissao reuses.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.hash.UtilCRC;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.receitanet.RecnetUtil;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.MetadadosTransmissao;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.datasource.DataSourceResultadoResumoAdvertencias;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.receitanet.Ambiente;
import serpro.receitanet.FabricaReceitanet;
import serpro.receitanet.LocalizacaoAssinatura;
import serpro.receitanet.ParametrosEnvio;
import serpro.receitanet.ParametrosEnvioBuilder;
import serpro.receitanet.ReceitanetEmbutido;
import serpro.receitanet.Retorno;
import serpro.receitanet.TipoNI;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleTransmitirEscrituracao.class, versao = 1)
public class ControleTransmitirEscrituracao implements IControleTransmitirEscrituracao
{
	private static final int VERSAO_METADADOS_TRANSMISSAO = 1;
	/**
	 * Used only to derive the ".REC" receipt file path that sits next to the bookkeeping file.
	 */
	private ControleArquivos controleArquivos = ControleArquivos.getSingleton();
	/**
	 * Signature location and status shared between the two public paths; executarTransmissao
	 * fetches it only while it is still null, so a value left by an earlier call on this instance
	 * is reused.
	 */
	private DadosAssinatura informacoesAssinaturasArquivo;


	/**
	 * Rereads the file from disk and uploads only when its last line is the "|9999|" record and a
	 * signature exists and is reported OK; each other case returns an unsuccessful result carrying
	 * a specific message instead of throwing.
	 */
	@Override
	public ResultadoTransmissao transmitirEscrituracao( Escrituracao escrituracao, IMostrarProgresso mostrarProgresso )
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML,
			Excecao, ExcecaoEscrituracaoInvalida {
		Escrituracao escrituracaoATransmitir = obterEscrituracaoArquivo( escrituracao );
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao)FabricaControle.getSingleton()
				.getServico( IControleAssinarEscrituracao.class );
		informacoesAssinaturasArquivo = controleAssinarEscrituracao
				.recuperarInformacoesAssinatura( escrituracaoATransmitir );
		String msgErro;
		
		// A file whose last line does not start with "|9999|" is reported as a generation error
		// before signatures are looked at.
		String ultimaLinha = UtilEscrituracao.ultimaLinha( escrituracaoATransmitir );
		if(!ultimaLinha.startsWith("|9999|"))
		{
			msgErro = MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem();
		}
		else if(informacoesAssinaturasArquivo != null) {
			// A signature present but not OK is reported as a modified file; a missing signature
			// is reported separately below.
			if(informacoesAssinaturasArquivo.isAssinaturaOK()) {
				return transmitirEscrituracoes( escrituracaoATransmitir );
			}
			else  {
				msgErro = MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem();
			}
		}
		else {
			msgErro = MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem();
		}
		
		// The same message text goes into both the return text and the processing data of the
		// failed result.
		ResultadoTransmissao resultado = new ResultadoTransmissao();
		resultado.setEscrituracao( escrituracaoATransmitir );
		resultado.setProcessadoComSucesso( false );
		resultado.setRetornoProcessamento( msgErro );
		resultado.setDadosProcessamento( msgErro );
		return resultado;
	}

	/**
	 * Runs executarTransmissao on a worker thread with recuperarRecibo false and blocks the caller
	 * until the worker signals completion, then returns the worker's result.
	 */
	public ResultadoTransmissao transmitirEscrituracoes( Escrituracao escrituracao )
			throws ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado,
			Excecao {
		ThreadTransmissaoVariosArquivos threadTransmissaoVariosArquivos = new ThreadTransmissaoVariosArquivos(
				escrituracao );
		threadTransmissaoVariosArquivos.start();
		// wait() needs the worker's monitor; the worker holds that same monitor for the whole
		// transmission and calls notifyAll when it ends.
		synchronized( threadTransmissaoVariosArquivos )
		{
			try
			{
				threadTransmissaoVariosArquivos.wait();
			}
			catch( InterruptedException e )
			{
				// Restores the interrupt flag; the method then returns whatever the worker holds,
				// which is the empty ResultadoTransmissao created with it if the worker has not
				// finished.
				Thread.currentThread().interrupt();
			}
		}
		return threadTransmissaoVariosArquivos.getRetornoProcessamento();
	}

	/**
	 * Reopens the file at the given path and checks that the application's CNPJ matches the file's
	 * and that the start and end dates in the JSON metadata match the file's dates; any mismatch
	 * throws ExcecaoVEPNaoChecada with the inconsistent-data message, and the file is closed in
	 * either case.
	 */
	protected void validarDadosDoCabecalhoDoArquivo( String localizacaoArquivo, byte[] dadosValidador,
			Escrituracao escrituracao ) throws ExcecaoEscrituracaoInvalida
	{
		ArquivoDeEscrituracao arquivoDeEscrituracao = null;
		Escrituracao dadosDoArquivo = null;
		try
		{
			arquivoDeEscrituracao = new ArquivoDeEscrituracao( new File( localizacaoArquivo ).getAbsolutePath() );
			dadosDoArquivo = arquivoDeEscrituracao.obterEscrituracao();

			// Decoded as UTF-8, the same charset executarTransmissao uses to turn the JSON into
			// bytes.
			String json = new String( dadosValidador, StandardCharsets.UTF_8 );
			MetadadosTransmissao metadados = MetadadosTransmissao.obterMetadados( json );
			if( !escrituracao.getCnpj().equals( dadosDoArquivo.getCnpj() ) )
			{
				throw new ExcecaoVEPNaoChecada(
						MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem() );
			}
			// Dates are compared as ddMMyyyy text, so two instants on the same day with different
			// times still count as equal.
			String formatoData = "ddMMyyyy";
			if( !new SimpleDateFormat( formatoData ).format( metadados.getDataInicio() )
					.equals( new SimpleDateFormat( formatoData ).format( dadosDoArquivo.getDataInicial() ) ) )
			{
				throw new ExcecaoVEPNaoChecada(
						MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem() );
			}
			if( !new SimpleDateFormat( formatoData ).format( metadados.getDataFim() )
					.equals( new SimpleDateFormat( formatoData ).format( dadosDoArquivo.getDataFinal() ) ) )
			{
				throw new ExcecaoVEPNaoChecada(
						MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem() );
			}

		}
		finally
		{
			if( arquivoDeEscrituracao != null )
			{
				arquivoDeEscrituracao.fecharArquivo();
			}
		}

	}

	/**
	 * Opens the VEP persistence for this bookkeeping's database and fills a MetadadosTransmissao
	 * with version, period, inconsistency counts, flags for records 0900, 0120, 1010 and 1020,
	 * external tables and hash check values; the persistence is closed just before a normal
	 * return.
	 */
	private MetadadosTransmissao montarDadosValidador( Escrituracao escrituracao, boolean recuperarRecibo )
			throws ExcecaoAcessoPersistencia, SQLException, JRException
	{
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
				.getConfiguracaoCamadaPersistenciaVep( escrituracao );
		IPersistencia persistencia = FachadaVepModuloPersistencia
				.getGerentePersistencia( escrituracao.getDescritor() )
				.abrirPersistencia( escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes );

		MetadadosTransmissao metadados = new MetadadosTransmissao();
		metadados.setVersao( 1 );
		// The receipt-recovery choice travels as "S" or "N" and also decides below whether
		// external tables are listed.
		metadados.setIndicadorRecuperacaoRecibo( recuperarRecibo ? "S" : "N" );
		metadados.setVersaoPVA( VersaoAplicativo.getVersaoProduto() );
		metadados
				.setVersaoXML( escrituracao.getDescritor().getId() + '.' + escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() );
		metadados.setDataInicio( escrituracao.getDataInicial() );
		metadados.setDataFim( escrituracao.getDataFinal() );
		metadados.setInconsistencias( montarMetadadosInconsistencias( persistencia ) );
		// A missing nature of bookkeeping is sent as an empty string rather than null.
		metadados.setSituacaoEspecial( escrituracao.getNaturezaEscrituracao() == null ? "" :
				escrituracao.getNaturezaEscrituracao().toString() );
		metadados.setHashSubstituida( escrituracao.getNumeroReciboAnterior() );
		metadados.setScp( escrituracao.getCod_scp() );
		metadados.setDesabilitarRegra( false );
		metadados.setListaInfComp( UtilValidador.getListaInfCompM400M800( persistencia ) );

		// Record 0900 counts only when the descriptor defines it and a first record exists;
		// otherwise the flag is false and gross revenue is sent as "0".
		MetadadosRegistro mr = escrituracao.getDescritor().getMetadadosRegistro( "0900" );
		Registro reg0900;
		if( mr != null && (reg0900 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro( mr, new ArrayList<>() )) != null )
		{
			metadados.setPossuiRegistro0900( true );
			metadados.setReceitaBruta(  getReceitaBruta( reg0900 ) );
		}
		else
		{
			metadados.setPossuiRegistro0900( false );
			metadados.setReceitaBruta( "0" );
		}

		// For record 0120, DT_FIN of record 0000 loses its first two characters, so a ddMMyyyy
		// value becomes MMyyyy, and the flag is set when any 0120 row has MES_DISPENSA equal to
		// it.
		mr = escrituracao.getDescritor().getMetadadosRegistro( "0120" );
		if( mr != null )
		{
			Registro reg0000 = persistencia.getRegistroDAO()
					.selecionarRegistro( escrituracao.getDescritor().getMetadadosRegistro( "0000" ), new ArrayList<>() );
			String mesAnoDtFin = reg0000.getCampo( "DT_FIN" ).getValor().substring( 2 );
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos( mr );
			for( Registro registro : registros )
			{
				if( registro.getCampo( "MES_DISPENSA" ).getValor().equals( mesAnoDtFin ) )
				{
					metadados.setPossuiRegistro0120( true );
					break;
				}
			}
			registros.fechar();
			// A second query adds one "INF_COMP|descricao" entry per returned row; each iterator
			// is closed before the next is opened.
			registros = persistencia.getRegistroDAO().executarPesquisa( mr, EnumQueries.RECUPERAR_0120_PERSE.name(),
					new ArrayList<>() );
			for( Registro registro : registros )
			{
				metadados.addRegistro0120(
						registro.getCampo( "INF_COMP" ).getValor() + "|" + registro.getCampo( "descricao" ).getValor() );
			}
			registros.fechar();
		}

		// Only the presence of a first 1010 record matters; the record itself is not read.
		boolean possuiReg1010 = false;
		mr = escrituracao.getDescritor().getMetadadosRegistro( "1010" );
		Registro reg1010;
		if( mr != null && (reg1010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro( mr, new ArrayList<>() )) != null )
		{
			possuiReg1010 = true;
		}
		metadados.setPossuiRegistro1010( possuiReg1010 );

		// Same presence check as for 1010, for record 1020.
		boolean possuiReg1020 = false;
		mr = escrituracao.getDescritor().getMetadadosRegistro( "1020" );
		Registro reg1020;
		if( mr != null && (reg1020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro( mr, new ArrayList<>() )) != null )
		{
			possuiReg1020 = true;
		}
		metadados.setPossuiRegistro1020( possuiReg1020 );

		// External tables come from the stored validation metadata only for a normal send; receipt
		// recovery sends an empty list.
		if( !recuperarRecibo )
		{
			metadados
					.setTabelas( ValidacaoMetadadosV1.obterObjeto( escrituracao.getMetadadosValidacao() ).getTabelasExternas() );
		}
		else
		{
			metadados.setTabelas( new ArrayList<>() );
		}

		// Both the check digit and the CRC are derived from the stored file hash.
		metadados.setDvRecibo( Formatador.calculaDV( escrituracao.getHashArquivo() ) );
		metadados.setHashArquivoCRC( UtilCRC.calcularCrc( new String[] { escrituracao.getHashArquivo() } ) );
		persistencia.fecharPersistencia();
		return metadados;
	}

	/**
	 * Gross revenue is REC_TOTAL_PERIODO minus REC_TOTAL_NRB_PERIODO, with empty fields taken as
	 * zero; for example 1000 and 250 give 750, which formataBigDecimal renders with two decimal
	 * places.
	 */
	private String getReceitaBruta( Registro reg0900 )
	{
		String strRecTotalPeriodo = reg0900.getCampo( "REC_TOTAL_PERIODO" ).getValor();
		String strRecTotalNrbPeriodo = reg0900.getCampo( "REC_TOTAL_NRB_PERIODO" ).getValor();

		if( Campo.verificaVazio( strRecTotalPeriodo ) )
			strRecTotalPeriodo = "0";

		if( Campo.verificaVazio( strRecTotalNrbPeriodo ) )
			strRecTotalNrbPeriodo = "0";

		BigDecimal recTotalPeriodo = UtilString.converteToBigDecimal( strRecTotalPeriodo );
		BigDecimal recTotalNrbPeriodo = UtilString.converteToBigDecimal( strRecTotalNrbPeriodo );
		BigDecimal valorCalculado = recTotalPeriodo.subtract( recTotalNrbPeriodo );
		return UtilString.formataBigDecimal( valorCalculado, 2 );
	}

	/**
	 * Walks the warnings summary and maps each message's numeric id to its occurrence count; names
	 * not found in MensagensValidador fall under key 0, and since put overwrites, only the last
	 * such count is kept.
	 */
	private Map<Integer, Long> montarMetadadosInconsistencias( IPersistencia persistencia )
			throws ExcecaoAcessoPersistencia, SQLException, JRException
	{
		IInconsistenciaDAO<Inconsistencia> inconsistenciaDAO = persistencia.getInconsistenciaDAO( Inconsistencia.class );
		DataSourceResultadoResumoAdvertencias advertencias = new DataSourceResultadoResumoAdvertencias(
				inconsistenciaDAO, null );
		Map<Integer, Long> inconsistencias = new HashMap<>();
		while( advertencias.next() )
		{
			int idMensagem = 0;
			try
			{
				idMensagem = MensagensValidador.valueOf( (String)advertencias.getFieldValue( "_MENSAGEM" ) ).getId();
			}
			catch( IllegalArgumentException e )
			{
				// Mensagem desconhecida: mantem o id 0
			}

			inconsistencias.put( idMensagem, (Long)advertencias.getFieldValue( "_OCORRENCIA" ) );
		}
		return inconsistencias;
	}

	/**
	 * Transmits each item in order through the checking overload and collects the results; an
	 * exception from one item stops the rest, and the shared signature field is replaced for each
	 * item.
	 */
	@Override
	public List<ResultadoTransmissao> transmitirListaEscrituracoes(
			List<Escrituracao> listaEscrituracoesATransmitir, IMostrarProgresso mostrarProgresso )
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML,
			Excecao, ExcecaoEscrituracaoInvalida {
		List<ResultadoTransmissao> listaResultado = new ArrayList<>();
		for( Escrituracao escrituracao : listaEscrituracoesATransmitir )
		{
			listaResultado.add( transmitirEscrituracao( escrituracao, mostrarProgresso ) );
		}
		return listaResultado;
	}

	/**
	 * Parses the file on disk, closes it, then copies id, state, database name, location, hashes,
	 * validation metadata, size and descriptor data from the application's object onto the parsed
	 * one, so header data come from the file and stored data from the application; returns null if
	 * parsing gave null.
	 */
	private Escrituracao obterEscrituracaoArquivo( Escrituracao escrituracao )
			throws ExcecaoEscrituracaoInvalida
	{
		ArquivoDeEscrituracao arquivo = null;
		Escrituracao escrituracaoArquivo = null;
		try
		{
			arquivo = new ArquivoDeEscrituracao( new File( escrituracao.getLocalizacaoArquivo() ).getAbsolutePath() );
			escrituracaoArquivo = arquivo.obterEscrituracao();
		}
		finally
		{
			if( arquivo != null )
			{
				arquivo.fecharArquivo();
			}
		}

		if( escrituracaoArquivo != null )
		{
			// Utiliza as informacoes da escrituracao da aplicacao
			escrituracaoArquivo.setId( escrituracao.getId() );
			escrituracaoArquivo.setEstado( escrituracao.getEstado() );
			escrituracaoArquivo.setNomeBD( escrituracao.getNomeBD() );
			escrituracaoArquivo.setLocalizacaoArquivo( escrituracao.getLocalizacaoArquivo() );
			escrituracaoArquivo.setHashArquivo( escrituracao.getHashArquivo() );
			escrituracaoArquivo.setHashRecibo( escrituracao.getHashRecibo() );
			escrituracaoArquivo.setMetadadosValidacao( escrituracao.getMetadadosValidacao() );
			escrituracaoArquivo.setTamanhoSemAssinatura( escrituracao.getTamanhoSemAssinatura() );
			escrituracaoArquivo.setHashArquivoDisco( escrituracao.getHashArquivoDisco() );
			escrituracaoArquivo.setEnumXmlDescritorEscrituracao( escrituracao.getEnumXmlDescritorEscrituracao() );
			escrituracaoArquivo.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
					escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() );
		}

		return escrituracaoArquivo;
	}

	/**
	 * Wraps executarTransmissao in AcaoProgressivaTransmitir and lets ControleProgresso run it;
	 * the result is read once iniciar returns, and this path does not check the closing record or
	 * signature status first.
	 */
	@Override
	public ResultadoTransmissao transmitirEscrituracao( Escrituracao escrituracao,
			IInteracaoTransmissaoEscrituracao interacao, IMostrarProgresso mostrarProgresso, boolean recuperarRecibo )
			throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado {
		AcaoProgressivaTransmitir acaoTransmitir = new AcaoProgressivaTransmitir( escrituracao, recuperarRecibo );
		ControleProgresso controle = new ControleProgresso( acaoTransmitir, mostrarProgresso );
		controle.iniciar();
		return acaoTransmitir.getResultadoProcessamento();
	}

	/**
	 * Performs the upload and converts every outcome, including all caught exceptions, into a
	 * ResultadoTransmissao that always carries the bookkeeping object.
	 */
	private ResultadoTransmissao executarTransmissao( Escrituracao escrituracao, boolean recuperarRecibo )
	{
		ResultadoTransmissao retorno = new ResultadoTransmissao();
		try
		{
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao)FabricaControle
					.getSingleton().getServico( IControleAssinarEscrituracao.class );
			ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao( escrituracao.getLocalizacaoArquivo() );
			// Fetched here only when the checking path has not already filled the shared field.
			if( informacoesAssinaturasArquivo == null )
			{
				informacoesAssinaturasArquivo = controleAssinarEscrituracao
						.recuperarInformacoesAssinatura( escrituracao );
			}
			// The JSON is built once, sent as validator data and also compared against the file
			// header before sending.
			String dv = montarDadosValidador( escrituracao, recuperarRecibo ).obterJson();
			byte[] dadosValidador = dv.getBytes( StandardCharsets.UTF_8 );

			ParametrosEnvioBuilder builder = new ParametrosEnvioBuilder();
			builder.janelaMae( PlataformaPPGD.getPlataforma().getJanelaPrincipal() ).arquivo( arquivo ).idArquivo( 1604 )
					.ni( escrituracao.getCnpj() );

			// NI com mais de 11 caracteres e tratado como CNPJ, senao como CPF
			if( escrituracao.getCnpj().length() > 11 )
			{
				builder.tipoNi( TipoNI.CNPJ );
			}
			else
			{
				builder.tipoNi( TipoNI.CPF );
			}

			// Characters 3 to 4 of the formatted final date are parsed as the competence period
			// and 6 to 9 as the year; the validator key is the SCP code's bytes in the platform
			// default charset, and the single signature range comes from the shared signature
			// data.
			builder.indicadorRetificador( escrituracao.getTipoEscrituracao().getCodigo() )
					.periodoCompetencia(
							Integer.parseInt( Formatador.dateParaString( escrituracao.getDataFinal() ).substring( 3, 5 ) ) )
					.anoCompetencia( Integer
							.parseInt( Formatador.dateParaString( escrituracao.getDataFinal() ).substring( 6, 10 ) ) )
					.hashArquivo( UtilitarioHash.getHashBytes( escrituracao.getHashArquivo() ) )
					.dadosValidador( dadosValidador )
					.dadosValidadorChave( escrituracao.getCod_scp().getBytes() )
					.versaoDesenvolvimento( VariaveisAmbiente.isDesenvolvimento() ).criticaPendenciaUpload( "" )
					.tamanhoArquivoSemAssinaturas( informacoesAssinaturasArquivo.getTamanhoArquivoOriginal() )
					.assinaturas( Arrays
							.asList( new LocalizacaoAssinatura[] { new LocalizacaoAssinatura(
									informacoesAssinaturasArquivo.getInicioNoArquivo(),
									informacoesAssinaturasArquivo.getFimNoArquivo() ) } ) )
					.versaoProgramaAcionador( VersaoAplicativo.getVersaoProduto() );

			// Runs before any network call, so a header mismatch ends the method in a catch block
			// without sending.
			validarDadosDoCabecalhoDoArquivo( arquivo.getAbsolutePath(), dadosValidador, escrituracao );

			// The development flag selects the test environment; otherwise the production
			// environment is used.
			Ambiente ambiente = VariaveisAmbiente.isDesenvolvimento() ? Ambiente.criarTestes()
					: Ambiente.criarProducaoSped();

			ReceitanetEmbutido recnet = FabricaReceitanet.criarEmbutido( ambiente );
			RecnetUtil.configurarParametrosDeTeste( recnet, new LoggerSistema() );
			// Configura um arquivo de log para o receitanet
			Handler handler = new FileHandler(
					System.getProperty( "user.home" ) + File.separator + ".spedpiscofins" + File.separator + "logs"
							+ File.separator
							+ "receitanet.log",
					true );
			// The log handler opens receitanet.log in append mode, so entries accumulate across
			// runs.
			recnet.configurarLog( Level.INFO, handler );

			ParametrosEnvio parametros = builder.build();
			Retorno retornoRecnet = recnet.enviarArquivoSped( parametros );
			arquivo.fecharArquivo();
			// Success with or without a fine both count as success and update state and receipt
			// hash.
			if( retornoRecnet.isSucessoSemMulta() || retornoRecnet.isSucessoComMulta() )
			{
				retorno.setProcessadoComSucesso( true );
				criarArqRecibo( escrituracao );
			}
			else
			{
				retorno.setProcessadoComSucesso( false );
				retorno.setSituacao( EnumSituacaoTransmissao.ERRO );
				List<ErroValidacaoServer> erros = new ArrayList<>();
				if (VariaveisAmbiente.isDesenvolvimento()) {
					LoggerSistema.getLogger().severe("\nRESPOSTA DO SERVER:\n" + retornoRecnet.getMensagem());
				}
				// A non-empty reply that parses as JSON becomes one converted error; plain text
				// becomes a single ERRO with code 0; an empty reply leaves the error list empty.
				if( retornoRecnet.getMensagem() != null && retornoRecnet.getMensagem().length() != 0 )
				{
					try
					{
						String s = retornoRecnet.getMensagem().trim();
						
						// verifica se a resposta eh json
						JsonParser.parseString(s);
						
						erros = obterMetadados( s );
												
					}
					
					catch(JsonSyntaxException je) {
						ErroValidacaoServer e = new ErroValidacaoServer();
						e.setCodigo(0);
						e.setMensagem( retornoRecnet.getMensagem() );
						e.setTipo(EnumTipoErro.ERRO);
						erros.add(e);
						// Only the receipt-recovery path logs the raw plain-text reply.
						if(recuperarRecibo) {
							LoggerSistema.getLogger().severe( "Erro ReceitaNet ao recuperar recibo: " + retornoRecnet.getMensagem() );
						}
					}
				}
				retorno.setErros( erros );
				// Only the first error with code 56 is handled: the user is asked to confirm, and
				// on yes the metadata is rebuilt with desabilitarRegra true and sent once more;
				// the loop ends after that error whatever the answer.
				for (ErroValidacaoServer erro : retorno.getErros()) {
					if (erro.getCodigo() == 56) {
						int escolha = ExibirMensagem.obterUnicaInstancia()
								.solicitarConfirmacao(MensagensSistema.MSG_CONTRIBUINTE_PERSE.getMensagem());
						if (escolha == JOptionPane.YES_OPTION) {
							MetadadosTransmissao metadados = montarDadosValidador( escrituracao, recuperarRecibo );
							metadados.setDesabilitarRegra(true);
							dv = metadados.obterJson();
							dadosValidador = dv.getBytes( StandardCharsets.UTF_8 );
							builder.dadosValidador(dadosValidador);
							parametros = builder.build();
							retornoRecnet = recnet.enviarArquivoSped( parametros );
							if (retornoRecnet.isSucessoSemMulta() || retornoRecnet.isSucessoComMulta()) {
								retorno.setProcessadoComSucesso( true );
								// A success on the resend is marked as transmitted with a warning
								// rather than plain success.
								retorno.setSituacao( EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO );
								criarArqRecibo( escrituracao );
							} else {
								// Copied into an ArrayList because obterMetadados returns a
								// fixed-size list that addAll would reject; the first "[SRV]" tag
								// is stripped, the earlier errors are appended and the code-56
								// error is removed.
								erros = new ArrayList<>(obterMetadados( retornoRecnet.getMensagem().trim().replaceFirst("\\[SRV\\]", "") ));
								erros.addAll( retorno.getErros() );
								erros.remove( erro );
							}
						}
						break;
					}
				}
				retorno.setErros( erros );
			}
			// On success the text is the server message; on failure it is each error message on
			// its own line, and both are prefixed with CNPJ and SCP.
			StringBuffer resposta = new StringBuffer();
			if( retornoRecnet.isSucessoSemMulta() || retornoRecnet.isSucessoComMulta() )
			{
				resposta.append( retornoRecnet.getMensagem() );
			}
			else
			{
				for( ErroValidacaoServer erro : retorno.getErros() )
				{
					resposta.append( erro.getMensagem() + System.lineSeparator() );
				}
			}
			String respostaStr = resposta.toString();
			// Replaces the generic wording with the name of the generating program shown to the
			// user.
			if( respostaStr.contains( "programa gerador do arquivo" ) )
			{
				respostaStr = respostaStr.replace( "programa gerador do arquivo",
						"Programa Gerador de Escrituração - PGE" );
			}
			String msg = "CNPJ: " + escrituracao.getCnpj() + " SCP: " + escrituracao.getCod_scp() + "\n";
			retorno.setRetornoProcessamento( msg + respostaStr );
			retorno.setDadosProcessamento( msg + respostaStr );
		}
		catch( ExcecaoArquivo e )
		{
			// File errors show the exception's own message; every catch below keeps the exception
			// itself as processing data.
			retorno.setProcessadoComSucesso( false );
			retorno.setDadosProcessamento( e );
			retorno.setRetornoProcessamento( e.getMessage() );
		}
		catch( ExcecaoEscrituracaoNaoSuportada | ExcecaoEscrituracaoInvalida e )
		{
			// Unsupported or invalid bookkeeping is reported with the inconsistent-data message.
			retorno.setProcessadoComSucesso( false );
			retorno.setDadosProcessamento( e );
			retorno.setRetornoProcessamento(
					MensagensSistema.MSG_TRANSMISSAO_DADOS_ESCRITURACAO_INCONSISTENTES.getMensagem() );
		}
		catch( ExcecaoBanco | ExcecaoAcessoPersistencia | SQLException | JRException e )
		{
			// Database and report-source errors are reported as a read error.
			retorno.setProcessadoComSucesso( false );
			retorno.setDadosProcessamento( e );
			retorno.setRetornoProcessamento( MensagensSistema.MSG_BD_ERRO_LENDO.getMensagem() );
		}
		catch( Exception e )
		{
			// Any other exception is reported as a ReceitaNet error.
			retorno.setProcessadoComSucesso( false );
			retorno.setDadosProcessamento( e );
			retorno.setRetornoProcessamento( MensagensSistema.MSG_ERRO_RECNET.getMensagem() );
		}
		retorno.setEscrituracao( escrituracao );
		return retorno;
	}

	/**
	 * Moves a bookkeeping that is ASSINADA or SOMENTE_VISUALIZACAO to TRANSMITIDA, filling an
	 * empty generator version, and saves it; then, whatever the state, stores the SHA-1 of an
	 * existing ".REC" file as the receipt hash and saves again.
	 */
	private void criarArqRecibo( Escrituracao escrituracao ) throws ExcecaoBanco
	{
		if( escrituracao.getEstado() == EnumEstadoEscrituracao.ASSINADA
				|| escrituracao.getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO )
		{

			escrituracao.setEstado( EnumEstadoEscrituracao.TRANSMITIDA );
			if( Campo.verificaVazio( escrituracao.getVersaoPge() ) )
			{
				escrituracao.setVersaoPge( VersaoAplicativo.getVersaoProduto() );
			}
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar( escrituracao );
		}
		File arquivoRecibo = new File(
				controleArquivos.getNomeArquivo( escrituracao.getLocalizacaoArquivo(), ".REC" ) );
		if( arquivoRecibo.exists() )
		{
			String hashArquivoRecibo = UtilitarioHash.geraHashSHA1( arquivoRecibo );
			escrituracao.setHashRecibo( hashArquivoRecibo );
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar( escrituracao );
		}
	}

	/**
	 * Renames codigoErro to codigo and dadosRetorno to descricao by plain text replacement, which
	 * also changes those words inside values, then returns a fixed-size one-element list.
	 */
	private List<ErroValidacaoServer> obterMetadados( String json )
	{
		json = json.replace( "codigoErro", "codigo" ).replace( "dadosRetorno", "descricao" );
		ErroValidacaoServer erro = ErroValidacaoServer.obterMetadados( json );
		return Arrays.asList( erro );
	}
	
	/**
	 * Worker for transmitirEscrituracoes: runs executarTransmissao while holding its own monitor
	 * and calls notifyAll at the end to wake the waiting caller.
	 */
	class ThreadTransmissaoVariosArquivos extends Thread
	{
		private Escrituracao escrituracao;
		/**
		 * Read by the caller if it stops waiting before run has replaced it.
		 */
		private ResultadoTransmissao retorno = new ResultadoTransmissao();

		public ThreadTransmissaoVariosArquivos( Escrituracao escrituracao )
		{
			this.escrituracao = escrituracao;
		}

		public ResultadoTransmissao getRetornoProcessamento()
		{
			return retorno;
		}

		@Override
		public void run()
		{
			synchronized( this )
			{
				retorno = executarTransmissao( escrituracao, false );
				notifyAll();
			}
		}
	}

	/**
	 * Progress action run by ControleProgresso; its result starts as an unsuccessful one carrying
	 * the bookkeeping, so a caller sees failure if run never completes, and progress stays at 0.
	 */
	private class AcaoProgressivaTransmitir extends AcaoProgressiva<Escrituracao, ResultadoTransmissao>
	{
		private int progresso = 0;
		private Escrituracao escrituracao;
		private boolean recuperarRecibo;
		private ResultadoTransmissao resultado = new ResultadoTransmissao();

		public AcaoProgressivaTransmitir( Escrituracao escrituracao, boolean recuperarRecibo )
		{
			this.escrituracao = escrituracao;
			this.recuperarRecibo = recuperarRecibo;
			resultado.setEscrituracao( escrituracao );
			resultado.setProcessadoComSucesso( false );
		}

		public int getProgresso()
		{
			return progresso;
		}

		public void encerrar()
		{
		}

		@Override
		public Escrituracao getObjetoProcessado()
		{
			return escrituracao;
		}

		@Override
		public ResultadoTransmissao getResultadoProcessamento()
		{
			return resultado;
		}

		public void run()
		{
			// Replaces the preset failure with the real outcome of the upload.
			resultado = executarTransmissao( escrituracao, recuperarRecibo );
		}
	}
}
