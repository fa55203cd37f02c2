/*
 * Removes the digital signature from one signed escrituração file and returns the record to its
 * state before signing. The original file size comes from the IControleRecuperarDadosAssinatura
 * service obtained through FabricaControle. That size is passed with the file to
 * ExcluirAssinatura, which reports success as a boolean. On success the state goes back to
 * GERADA_PARA_ENTREGA, the MD5 disk hash is recomputed, the record is saved and null is returned.
 * Otherwise a one-element list holding a file-not-signed message is returned.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.excluirAssinatura.ExcluirAssinatura;
import br.gov.tordetra.assinatura.excluirAssinatura.IExcluirAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controle responsável pela exclusão da assinatura das escriturações fiscais atendendo o {@link IControleExcluirAssinatura}.
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirAssinatura.class, versao = 1)
public class ControleExcluirAssinaturaV1 implements IControleExcluirAssinatura {

	/**
	 * Created lazily by getInstance; the private constructor leaves that as the only way to get an
	 * instance from outside the class.
	 */
	private static ControleExcluirAssinaturaV1 unicaInstancia;
	
	private ControleExcluirAssinaturaV1() {
	}
	
	public static ControleExcluirAssinaturaV1 getInstance() {
		if (unicaInstancia == null) {
			unicaInstancia = new ControleExcluirAssinaturaV1();
		}
		
		return unicaInstancia;
	}

	/**
	 * A null return means the signature was removed, and a non-null list means nothing was
	 * removed; database, file, cancellation and signature exceptions are not caught and reach the
	 * caller.
	 */
	@Override
	public List<InfoResultadoProcessamento> excluirAssinaturaDigital(EscrituracaoFiscal escrituracaoFiscalAssinada)
			throws ExcecaoBanco, ExcecaoArquivo, ExcecaoProcessoCanceladoOuFechado, ExcecaoAssinatura {

		InfoResultadoProcessamento resultadoProcessamento = null;
		List<InfoResultadoProcessamento> listaResultados = null;
		IExcluirAssinatura excluirAssinatura = new ExcluirAssinatura();
		IControleRecuperarDadosAssinatura ctrlRecuperarDadosAssinatura = FabricaControle.getSingleton().getServico(
				IControleRecuperarDadosAssinatura.class);
		boolean assinaturaExcluidaSucesso = false;
		
		assinaturaExcluidaSucesso = excluirAssinatura.excluirAssinaturaEscrituracao(new File(escrituracaoFiscalAssinada
				.getLocalizacaoArquivo()), ctrlRecuperarDadosAssinatura.getTamanhoArquivoOriginal(escrituracaoFiscalAssinada));
		if (assinaturaExcluidaSucesso) {
			// Remove o estado de assinada da EscrituracaoFiscal
			escrituracaoFiscalAssinada.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            // Recomputed after removal so the stored MD5 matches the file now on disk; the state
            // and the hash are both set before atualizar so they are saved together.
            escrituracaoFiscalAssinada.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracaoFiscalAssinada.getLocalizacaoArquivo())));
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(
					escrituracaoFiscalAssinada);
		} else {
			resultadoProcessamento = new InfoResultadoProcessamento();
			listaResultados = new ArrayList<InfoResultadoProcessamento>();
			resultadoProcessamento.setEscrituracaoFiscal(escrituracaoFiscalAssinada);
			resultadoProcessamento.setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURA.getMensagem());
			listaResultados.add(resultadoProcessamento);
		}
		
		return listaResultados;
	}

}
