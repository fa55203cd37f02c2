/*
 * Imports a signed aggregated-data file and stores it. The steps run in order: check the file's
 * signature, read the DadoAgregado from the file, and stop if one with the same identifier is
 * already stored. Next, validate the content through a hierarchical reader in a new session, then
 * hash the file and insert it as TRANSMITIDA. The method returns null when the user is warned,
 * when validation does not import, or when the process is cancelled. Other failures come out as
 * unchecked business exceptions. The opened file is closed in finally whenever it was created.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar;

import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.ControleDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.assinar.IControleAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamContabil;
import br.gov.tordetra.sped.contabilpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Registers this class as version 1 of IControleImportarDadoAgregado for module MODULO_GERAL_PVA,
 * valid from module version 1 to 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleImportarDadoAgregado.class, versao = 1)
public class ControleImportarDadoAgregado implements
		IControleImportarDadoAgregado {

	@Override
	public DadoAgregado importarDadoAgregado(IInteracaoImportacaoEscrituracao interacaoUsuario,
			String caminhoArquivo, IMostrarProgresso mostrarProgresso)
			throws ExcecaoEscrituracaoInvalida {
		
		// Set to true on each failure path before the method leaves. At the report call it holds
		// whatever has been set up to that point.
		boolean usuarioCancelouOuFalou = false;
		// Declared outside the try so the finally block can close the file on every exit,
		// including the early null returns.
		ArquivoDeDadoAgregado arquivoDeDadoAgregado = null;
		ResultadoValidacao resultado = null;
		DadoAgregado dadoAgregado = null;
		
		try {
			
			Assinatura assinatura = obtemAssinatura(caminhoArquivo);
			// The content size is the signature's start position minus the tag length. For
			// example, a signature starting at 5000 with an 8-character tag gives 4992.
			long tamanhoArquivo = assinatura.getPosicaoInicio() - assinatura.getTag().length();
				
			// Backslashes become forward slashes, the same normalisation obtemAssinatura applies
			// to the path.
			arquivoDeDadoAgregado = new ArquivoDeDadoAgregado(caminhoArquivo.replace('\\', '/'), tamanhoArquivo);
			dadoAgregado = arquivoDeDadoAgregado.obterDadoAgregado();
			
			// verifica se já existe um dado agregado igual
			DadoAgregado dadoAgregadoBanco = ControleDadoAgregado.getSingleton().obterDadoAgregadoComMesmoIdentificador(dadoAgregado);
			// A stored entity with the same identifier ends the import with a warning and a null
			// result, so nothing is inserted twice.
			if (dadoAgregadoBanco != null) {
				interacaoUsuario.exibirMensagemAviso(MensagensSistema.MSG_DADO_AGREGADO_EXISTE);
				return null;
			}
			
			// Simula uma nova sessão para validar o dado agregado
	    	SessaoVep sessao = new SessaoVep();
			EnumFormaEscrituracao forma = dadoAgregado.getFormaEscrituracao();
			sessao.putObjetoNaSessao(EnumFormaEscrituracao.class, forma);
	
			// The file is read as signed and not as a backup copy. The later true argument marks
			// it as aggregated data for the reader.
			boolean isAssinada = true;
			boolean isCopiaSeguranca = false;
	
			// Try-with-resources closes the reader and then the stream once validation finishes or
			// fails.
			try (
					InputStream is = new FileInputStream(dadoAgregado.getLocalizacaoArquivo());
					LeitorArquivoHierarquicoInputStreamContabil leitor = ControleEscrituracao.getSingleton().getLeitorHierarquico(is, dadoAgregado.getDescritor(),
										dadoAgregado.getTamanhoSemDadosControle(), isAssinada, isCopiaSeguranca, true, sessao); 
			) {
				resultado = FachadaValidador.importarArquivo(leitor, dadoAgregado, mostrarProgresso, 1000, 1000, sessao);
				
			} catch (ExcecaoLeitorEscrituracao e) {
				// Reader failures become unchecked business exceptions, which the outer catch
				// rethrows unchanged.
				usuarioCancelouOuFalou = true;
				throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_DADO_AGREGADO_ERRO_IMPORTACAO.getMensagem(), e);
				
			} catch (FileNotFoundException e) {
				usuarioCancelouOuFalou = true;
				throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_DADO_AGREGADO_NAO_ENCONTRADO.getMensagem(), e);
			}
			// Caso houver erro de extrutura ou conteudo nao salva a escrituracao
			if (! resultado.isImportado()) {
				interacaoUsuario.exibirRelatorioNaoIntegradoComEdicao(dadoAgregado, usuarioCancelouOuFalou);
				return null;
			}
			
			// Two SHA-1 hashes are stored: one over the whole file on disk, and one over only the
			// first getTamanhoSemAssinatura bytes.
			dadoAgregado.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(new File(dadoAgregado.getLocalizacaoArquivo())));
			dadoAgregado.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(dadoAgregado.getLocalizacaoArquivo()), dadoAgregado.getTamanhoSemAssinatura()));
			// nestes casos, o dado agregado deverá ser sempre Transmitida após a importação
			dadoAgregado.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
			
			// Insertion happens only after validation passed and both hashes and the state are
			// set.
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoDadoAgregado().inserirObjeto(dadoAgregado);

			return dadoAgregado;
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			usuarioCancelouOuFalou = true;
			return null;
		} catch (ExcecaoEscrituracaoInvalida | ExcecaoErroNegocioUnchecked e){
			usuarioCancelouOuFalou = true;
			throw e;
		} catch (Exception e){
			usuarioCancelouOuFalou = true;
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_DADO_AGREGADO_ERRO_IMPORTACAO.getMensagem(), e);
		} finally {
			if ( arquivoDeDadoAgregado != null ) {
				arquivoDeDadoAgregado.fecharArquivo();
			}
		}
	}
	
	/**
	 * Looks up the signature service through FabricaControle, reads the file's signature and
	 * checks its integrity against the normalised path. A missing signature raises a not-found
	 * business exception. An ExcecaoAssinatura becomes an invalid-signature business exception
	 * without the original cause attached.
	 */
	private Assinatura obtemAssinatura(String caminhoArquivo) throws ExcecaoProcessoCanceladoOuFechado {
		Assinatura assinatura = null;
		try {
			IControleAssinaturaDadoAgregado controleAssinatura = (IControleAssinaturaDadoAgregado) FabricaControle.getSingleton().getServico(IControleAssinaturaDadoAgregado.class);
			
			assinatura = controleAssinatura.obterAssinatura(caminhoArquivo.replace('\\', '/'));
			if (assinatura == null) {
				throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ASSINATURA_NAO_ENCONTRADA.getMensagem());
			}
			controleAssinatura.verificarIntegridade(assinatura, caminhoArquivo.replace('\\', '/'));
			return assinatura;
		} catch (ExcecaoAssinatura e) {
			throw FabricaExcecao.getExcecaoErroNegocioUnchecked(MensagensSistema.MSG_ASSINATURA_INVALIDA_DADO_AGREGADO.getMensagem());
		}
	}

}
