/*
 * Persists Escrituracao rows and keeps their EscrituracaoAuxiliar children in step, linking each
 * child to its parent by setting the child's idResumida to the parent's id. Writes store the
 * parent first and then each child, while reads run the parent query and then one child query per
 * parent. The child DAO comes from the PersistenciaPVA singleton's master DAO factory, so that
 * factory must be available before this DAO is constructed.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.master.dao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.List;

public class EscrituracaoDAO extends DaoGenericoAbstrato<Escrituracao> {
	
	IDAOGenerico<EscrituracaoAuxiliar> daoEscrituracaoAuxiliar;

	@Inject
	public EscrituracaoDAO(IExecutorSql executorSql) {
		super(executorSql);
		this.setClasseAnotada(Escrituracao.class);
		daoEscrituracaoAuxiliar = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoAuxiliar();
	}


	@Override
	public void inserirObjeto(Escrituracao objeto) throws ExcecaoBanco {
		super.inserirObjeto(objeto);
		
		// A null list skips all child work, while an empty list simply inserts nothing.
		List<EscrituracaoAuxiliar> escrituracoesAuxiliares = objeto.getEscrituracoesAuxiliares();
		
		if (escrituracoesAuxiliares == null) {
			return;
		}
		
		for (EscrituracaoAuxiliar escrituracaoAuxiliar : escrituracoesAuxiliares) {
			escrituracaoAuxiliar.setIdResumida(objeto.getId());
			daoEscrituracaoAuxiliar.inserirObjeto(escrituracaoAuxiliar);
		}
	}

	@Override
	public void atualizar(Escrituracao objeto) throws ExcecaoBanco {
		super.atualizar(objeto);
		
		List<EscrituracaoAuxiliar> escrituracoesAuxiliares = objeto.getEscrituracoesAuxiliares();
		
		// With a null list the stored children stay as they are; with an empty list the removal
		// below deletes them all and nothing is reinserted.
		if (escrituracoesAuxiliares == null) {
			return;
		}
		
		ParametroFiltro filtro = new ParametroFiltro("idResumida", objeto.getId(), EnumComparadores.IGUAL );
		// All children with this idResumida are deleted before the current list is reinserted, so
		// the stored children end up matching the object's list exactly.
		daoEscrituracaoAuxiliar.removerObjeto(Arrays.asList(filtro));
		
		for (EscrituracaoAuxiliar escrituracaoAuxiliar : escrituracoesAuxiliares) {
			escrituracaoAuxiliar.setIdResumida(objeto.getId());
			daoEscrituracaoAuxiliar.inserirObjeto(escrituracaoAuxiliar);
		}
	}
	
	@Override
	public List<Escrituracao> selecionarTodosOsObjetos( boolean verificarIntegridade ) throws ExcecaoBanco{
		List<Escrituracao> lista = super.selecionarTodosOsObjetos(verificarIntegridade);
		// Each parent costs one extra query, so three parents mean four queries in total.
		for (Escrituracao e : lista) {
			ParametroFiltro filtro = new ParametroFiltro("idResumida", e.getId(), EnumComparadores.IGUAL );
			e.setEscrituracoesAuxiliares(daoEscrituracaoAuxiliar.selecionarObjetosComFiltro(Arrays.asList(filtro)));
		}
		return lista;
	}
	
	@Override
	public List<Escrituracao> selecionarObjetosComFiltro( List<ParametroFiltro> filtro ) throws ExcecaoBanco{
		List<Escrituracao> lista = super.selecionarObjetosComFiltro(filtro);
		for (Escrituracao e : lista) {
			ParametroFiltro filtra = new ParametroFiltro("idResumida", e.getId(), EnumComparadores.IGUAL );
			e.setEscrituracoesAuxiliares(daoEscrituracaoAuxiliar.selecionarObjetosComFiltro(Arrays.asList(filtra)));
		}
		return lista;
	}
	
	@Override
	public void removerObjeto(Escrituracao objetoRemover) throws ExcecaoBanco {
		super.removerObjeto(objetoRemover);
		
		// Only the children held in the object's own list are removed, one at a time, and a null
		// list leaves every child row in the database.
		List<EscrituracaoAuxiliar> escrituracoesAuxiliares = objetoRemover.getEscrituracoesAuxiliares();
		
		if (escrituracoesAuxiliares == null) {
			return;
		}
		
		for (EscrituracaoAuxiliar escrituracaoAuxiliar : escrituracoesAuxiliares) {
			daoEscrituracaoAuxiliar.removerObjeto(escrituracaoAuxiliar);
		}
	}
}
