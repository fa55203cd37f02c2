/*
 * Creates, updates and deletes taxpayer (Contribuinte) registrations. Creation has two parts: an
 * entry in the master DAO, and a separate persistence named for the taxpayer that is seeded with a
 * Registro0000 record. If a later step fails, the steps already done are undone before the error
 * is rethrown as ExcecaoBanco. Update and deletion act only on the master DAO entry, and list
 * deletion repeats single deletion in order.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorContribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.util.registro.Registro0000;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.util.List;

/**
 * Fachada para o módulo de manutenção de contribuintes.
 * Implementa os serviços de adição, atualização e exclusão do contribuinte.
 */
@VersaoModuloQueUtilizaServico (idModulo= "MODULO_GERAL_PVA" , versaoInicial= 1, versaoFinal =1)
@VersaoServico(interfaceServico =IControleCadastroContribuinte.class, versao=1)
public class ControleCadastroContribuinte implements IControleCadastroContribuinte{

    /**
     * {@inheritDoc}
     */
    @Override
    public void criarContribuinte(Contribuinte contribuinte) throws ExcecaoBanco {
    	
		IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();
		// The configuration is read before the try block so that every cleanup path can reuse it
		// to delete the persistence.
		ConfiguracaoConexaoPersistencia configs = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(contribuinte);
		// The current descriptor and its version are stamped on the entity before the persistence
		// is created and the master entry is inserted.
		contribuinte.setEnumXmlDescritorContribuinte(EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual());
		contribuinte.setVersaoDoDescritorContribuinte(EnumXmlDescritorContribuinte.getDescritorContribuinteVersaoAtual().getVersao());
		// nomePersistencia stays null until the persistence exists, and the flag stays false until
		// the master insert succeeds; the catch blocks use both to decide what to undo.
		String nomePersistencia = null;
		boolean entradaMestreInserida = false;
		try {
			nomePersistencia = PersistenciaFiscalPVA.getSingleton().criarPersistenciaCadastroContribuinte(contribuinte);
			// The created persistence's name is stored on the entity before insertion, so the
			// master entry records where the taxpayer's data lives; the hash starts at 0.
			contribuinte.setNomeBD(nomePersistencia);
			contribuinte.setHash(0L);
			dao.inserirObjeto(contribuinte);
			// Set only after inserirObjeto returns, so a failure inside the insert never triggers
			// removal of an entry that was not written.
			entradaMestreInserida = true;
			
			// Opens the newly created persistence with the taxpayer's descriptor and the
			// configuration read above.
			IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).
						abrirPersistencia(nomePersistencia, contribuinte.getDescritor(), configs);
			
			// The first record written to the new persistence is a Registro0000 built from the
			// taxpayer's data.
			Registro registro0000 =  Registro0000.getRegistro0000(contribuinte);
			persistencia.getRegistroDAO().inserir(registro0000);
			
			// Closing happens only on the success path.
			persistencia.fecharPersistencia();
		}catch (ExcecaoAcessoPersistencia e) {
			// Persistence and file errors are converted to ExcecaoBanco after the master entry
			// and the created persistence are removed.
			if (entradaMestreInserida) {
				// Removes the master entry and deletes the persistence; errors during cleanup are
				// swallowed, so the original cause is the one converted and thrown.
				desfazerCriacaoContribuinte(dao, contribuinte, nomePersistencia, configs);
			}
			throw FabricaExcecao.getExcecaoBanco(e);
		}catch (ExcecaoManipulacaoArquivo e) {
			if (entradaMestreInserida) {
				desfazerCriacaoContribuinte(dao, contribuinte, nomePersistencia, configs);
			}
			throw FabricaExcecao.getExcecaoBanco(e);
		}catch(ExcecaoBanco e){
			// An ExcecaoBanco triggers removal of the persistence; nomePersistencia is still
			// null if creation itself failed.
			try {
				// Only the persistence is deleted here, not the master entry.
				FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).
						apagarPersistencia(nomePersistencia, configs);
			} catch (ExcecaoAcessoPersistencia e1) {
				// A failed deletion is only printed, so the original ExcecaoBanco below is still
				// rethrown unchanged.
				e1.printStackTrace();
			}
			throw e;
		}
    }
    
    // Undoes a partial creation in two independent try blocks, so a failure to remove the master
    // entry still lets the persistence deletion run. Nothing is thrown from here; failures are
    // printed, and the caller keeps control of which exception propagates.
    private void desfazerCriacaoContribuinte(IDAOGenerico<Contribuinte> dao, Contribuinte contribuinte,
    		String nomePersistencia, ConfiguracaoConexaoPersistencia configs) {
    	try {
    		dao.removerObjeto(contribuinte);
    	} catch (ExcecaoBanco e1) {
    		e1.printStackTrace();
    	}
    	try {
    		FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).
    				apagarPersistencia(nomePersistencia, configs);
    	} catch (ExcecaoAcessoPersistencia e1) {
    		e1.printStackTrace();
    	}
    }
    
    @Override
    public void atualizarContribuinte(Contribuinte contribuinteEditado) throws ExcecaoBanco {
    	// Writes the edited entity to the master DAO only; the taxpayer's own persistence is not
    	// opened.
    	IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();
    	dao.atualizar(contribuinteEditado);
    }
    
    /**
     * Remove o registro do respectivo contribuinte no banco de dados.
     * 
     * @param contribuinteASerExcluido
     * @throws ExcecaoBanco 
     */
    @Override
    public void excluirContribuinte(Contribuinte contribuinteASerExcluido, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco{
    	// Removes only the master DAO entry; this method does not call apagarPersistencia.
    	IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();
		dao.removerObjeto(contribuinteASerExcluido);
	}
    
    /**
     * Exclui uma lista de Contribuintes.
     * 
     * @param listaContribuintesAExcluir
     * @throws ExcecaoBanco 
     */
    @Override
    public void excluirListaContribuintes(List<Contribuinte> listaContribuintesAExcluir, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco{
        // Deletes in list order and stops at the first ExcecaoBanco, leaving earlier taxpayers
        // deleted and later ones untouched; an empty list does nothing.
        for (Contribuinte contribuinte : listaContribuintesAExcluir) {
        	excluirContribuinte(contribuinte, mostrarProgresso);
        }
    }

    
}
