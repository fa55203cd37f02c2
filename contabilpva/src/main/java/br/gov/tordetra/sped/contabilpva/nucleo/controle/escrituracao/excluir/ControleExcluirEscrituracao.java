/*
 * Deletes a stored escrituração in three steps: removes .rtf files under its folder in mysql/data,
 * drops the VEP persistence store named by its database name, then removes its record through the
 * master DAO. The two-argument overload wraps this work between two notifications to the user
 * interaction, under a wait window named by @Aguarde. Persistence and database failures are logged
 * at SEVERE rather than rethrown.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.util.logging.Level;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExcluirEscrituracao.class, versao = 1)
public class ControleExcluirEscrituracao implements IControleExcluirEscrituracao {
	
	@Override
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo Escrituração Contábil...", identificador = "AGUARDE_EXCLUIR_ESCRITURACAO")
	public void excluirEscrituracao(Escrituracao escrituracao, IInteracaoExcluirEscrituracao interacaoExcluirEscrituracao) {
		// The confirmation event fires before any data is touched; since the single-argument
		// overload only logs persistence and database errors, the completion event below still
		// fires when either step failed.
		interacaoExcluirEscrituracao.ocorreuUmEvento(EnumEventosExcluirEscrituracao.EVENTO_EXCLUSAO_CONFIRMADA, escrituracao);		
		excluirEscrituracao (escrituracao);
		interacaoExcluirEscrituracao.ocorreuUmEvento(EnumEventosExcluirEscrituracao.EVENTO_ESCRITURACAO_EXCLUIDA, escrituracao);		
	}
	
	@Override
	public void excluirEscrituracao (Escrituracao escrituracao) {
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		DescritorEscrituracao descritor;
		// If getDescritor throws NullPointerException, the descriptor in force for the
		// escrituração's final date is used instead, so the store can still be located and
		// dropped.
		try {
			descritor = escrituracao.getDescritor();		
		} catch (NullPointerException e) {
			descritor = EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal()).getDescritorVigente();
		}
		// Dropping the store and removing the record sit in separate try blocks, so a failure in
		// the first still lets the record be removed.
		try {
			apagarArquivosExtras(escrituracao.getNomeBD());
			FachadaVepModuloPersistencia.getGerentePersistencia(descritor).apagarPersistencia(escrituracao.getNomeBD(), configuracoes);
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		try {		
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().removerObjeto(escrituracao);
		} catch (ExcecaoBanco e) {			
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}		
	}
	
	/**
	 * Paths are relative to the working directory. Example: for nomeBanco ecd1,
	 * mysql/data/ecd1/a.rtf and mysql/data/ecd1/J801/b.rtf are deleted, then J801 itself; other
	 * file types stay. A missing top folder makes listFiles return null, which skips the first
	 * loop.
	 */
	public static void apagarArquivosExtras (String nomeBanco) {
		File folder = new File ("mysql/data/" + nomeBanco);
		File[] fList = folder.listFiles();
		if (fList != null) {
			for (int i = 0; i < fList.length; i++) {
				String nomeArquivo = fList[i].getName();
				if (nomeArquivo.endsWith(".rtf")) {
					new File ("mysql/data/" + nomeBanco + "/" + fList[i].getName()).delete();
				}
			}
		}
		folder = new File("mysql/data/"+nomeBanco + "/J801/");
		if (folder.exists()) {
			fList = folder.listFiles();
			for (int i = 0; i < fList.length; i++) {
				String nomeArquivo = fList[i].getName();
				if (nomeArquivo.endsWith(".rtf")) {
					new File ("mysql/data/" + nomeBanco + "/J801/" + fList[i].getName()).delete();
				}
			}
			// File.delete on a directory succeeds only when it is empty, so J801 stays if it holds
			// anything besides the deleted .rtf files.
			folder.delete();
		}
	}
}
