/*
 * Loads and checks the transmission receipt of a bookkeeping file. Both flows get signature data
 * from the signing controller, which is looked up through FabricaControle. They build a
 * ReciboEMulta from a receipt file and accept it only when it is valid for the bookkeeping's CNPJ
 * and its transmitted hash equals the bookkeeping hash. recuperarRecibo finds the receipt beside
 * the bookkeeping under a ".REC" name. verificarReciboEscrituracao opens files the caller picks
 * and returns both objects. One lazily created instance keeps a single ControleArquivos.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.util.recibo;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class ControleRecuperarRecibo {

	private static ControleRecuperarRecibo unicaInstancia;

	private ControleArquivos controleArquivos = new ControleArquivos();

	/**
	 * Synchronized so that concurrent first calls cannot each create their own instance.
	 */
	public static synchronized ControleRecuperarRecibo getSingleton() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleRecuperarRecibo();
		}
		return unicaInstancia;
	}

	public ReciboEMulta recuperarRecibo(Escrituracao escrituracao)
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
		DadosAssinatura dadosAssinatura = controleAssinarEscrituracao.recuperarInformacoesAssinatura(escrituracao);
		return this.recuperarRecibo(escrituracao, dadosAssinatura);
	}

	/**
	 * A null signature and a signature that is not OK both end in the "file not sent" receipt
	 * exception, so the receipt file is read only for an OK signature.
	 */
	public ReciboEMulta recuperarRecibo(Escrituracao escrituracao, DadosAssinatura dadosAssinatura)
			throws ExcecaoAssinaturaPis, ExcecaoProcessoCanceladoOuFechado {
		if (dadosAssinatura == null) {
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
		}
		if (dadosAssinatura.isAssinaturaOK()) {
			// The receipt path comes from the bookkeeping location and the ".REC" suffix through
			// ControleArquivos, so a receipt stored elsewhere is not found by this method.
			String nomeArquivoRecibo = this.controleArquivos.getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".REC");
			File arquivoRecibo = new File(nomeArquivoRecibo);
			ReciboEMulta recibo = new ReciboEMulta(arquivoRecibo);
			recibo.setEscrituracao(escrituracao);

			
			// Both conditions must hold, and failing either gives the same invalid-receipt
			// message, unlike the separate messages in verificarReciboEscrituracao.
			if (!recibo.eValido(escrituracao.getCnpj()) 
					    || !recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivo())) {
				throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
			}
			return recibo;
		}
		throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ARQ_NAO_ENVIADO.getMensagem());
	}

	/**
	 * Returns a two-item list: index 0 holds the Escrituracao and index 1 the ReciboEMulta, so
	 * callers must cast by position.
	 */
	public List<Object> verificarReciboEscrituracao(JFrame frame , final File arquivoEscrituracao, final File arquivoRecibo) throws ExcecaoEscrituracaoInvalida {
		ArquivoDeEscrituracao arquivo = null;
		try {
			List<Object> listaRetorno = new ArrayList<Object>();
			
			arquivo = new ArquivoDeEscrituracao(arquivoEscrituracao.getAbsolutePath());
			Escrituracao escrituracao = arquivo.obterEscrituracao();
			IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
			DadosAssinatura assinatura = controleAssinarEscrituracao.recuperarInformacoesAssinatura(escrituracao);
			
			if (assinatura == null || !assinatura.isAssinaturaOK()) {
			    throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
			}
			// The hash and location are set before the receipt checks because the hash comparison
			// below reads escrituracao.getHashArquivo().
			escrituracao.setHashArquivo(assinatura.getHashArquivo());
			escrituracao.setLocalizacaoArquivo(arquivoEscrituracao.getAbsolutePath());
			listaRetorno.add(escrituracao);
			
			ReciboEMulta recibo = new ReciboEMulta(arquivoRecibo);
			recibo.setEscrituracao(escrituracao);
			// The checks run in this order so each failure has its own message: bad structure,
			// then a CNPJ mismatch reported as corruption, then a hash mismatch.
			if (!recibo.eValido()) {
			    throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_ESTRUTURA_INVALIDA.getMensagem());
			}
			if (!recibo.eValido(escrituracao.getCnpj())) {    
			    throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_CORROMPIDO.getMensagem());
			}
			if (!recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivo())) {
			    throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
			}
			listaRetorno.add(recibo);
			return listaRetorno;
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoRecibo(e.getMessage());
		} catch (ExcecaoAssinaturaPis | ExcecaoProcessoCanceladoOuFechado e) {
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
		} finally {
			// Closes the bookkeeping file on success and on every exception. It stays null if the
			// ArquivoDeEscrituracao constructor throws.
			if (arquivo != null) {
				arquivo.fecharArquivo();
			}
		}
	}
}
