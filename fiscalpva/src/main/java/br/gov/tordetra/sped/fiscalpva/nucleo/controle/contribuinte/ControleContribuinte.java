package br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.util.ArrayList;
import java.util.List;

public class ControleContribuinte {

	private static ControleContribuinte singleton;

	private ControleContribuinte() {
		// singleton
	}

	/**
	 * Not synchronized, so concurrent first calls may create more than one instance; the class
	 * holds no state, so this is harmless.
	 */
	public static ControleContribuinte getSingleton() {
		if (singleton == null) {
			singleton = new ControleContribuinte();
		}
		return singleton;
	}

	/**
	 * Método usado para retornar uma lista com todos os contribuintes existentes no banco de dados
	 * 
	 * @return List
	 * @throws ExcecaoBanco
	 */
	public List<Contribuinte> getContribuintesExistentes() throws ExcecaoBanco {
		IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();
		List<Contribuinte> contribuintes = dao.selecionarTodosOsObjetos();
		return contribuintes;
	}

	/**
	 * Método usado para obter o contribuinte existente com o CPF ou CNPJ e Inscrição estadual passados
	 * 
	 * @param contribuinteCandidato
	 * @return o contribuinte encontrado ou null
	 * @throws ExcecaoBanco
	 */
	public Contribuinte getContribuinteExistente(Contribuinte contribuinteCandidato) throws ExcecaoBanco {
		IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();

		// Both filters use equality and are combined, so a match needs the same CPF/CNPJ and the
		// same state registration.
		ParametroFiltro filtroNi = new ParametroFiltro("cpfCnpj", contribuinteCandidato.getCpfCnpj(), EnumComparadores.IGUAL);
		ParametroFiltro filtroIE = new ParametroFiltro("ie", contribuinteCandidato.getIe(), EnumComparadores.IGUAL);
		List<ParametroFiltro> list = new ArrayList<ParametroFiltro>();
		list.add(filtroNi);
		list.add(filtroIE);
		List<Contribuinte> contribuintes = dao.selecionarObjetosComFiltro(list);
		// If several rows match, only the first returned by the DAO is used; order is whatever the
		// DAO yields.
		if (contribuintes.size() > 0) {
			return contribuintes.get(0);
		}
		return null;
	}

	/**
	 * Verifica se já existe um contribuinte com o CPF ou CNPJ e Inscrição estadual passados.
	 * 
	 * @param contribuinteCandidato
	 * @return boolean
	 * @throws ExcecaoBanco
	 * @see #getContribuinteExistente(Contribuinte)
	 */
	public boolean existeContribuinte(Contribuinte contribuinteCandidato) throws ExcecaoBanco {

		IDAOGenerico<Contribuinte> dao = PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte();

		ParametroFiltro filtroNi = new ParametroFiltro("cpfCnpj", contribuinteCandidato.getCpfCnpj(), EnumComparadores.IGUAL);
		ParametroFiltro filtroIE = new ParametroFiltro("ie", contribuinteCandidato.getIe(), EnumComparadores.IGUAL);
		List<ParametroFiltro> list = new ArrayList<ParametroFiltro>();
		list.add(filtroNi);
		list.add(filtroIE);
		// Repeats the query of getContribuinteExistente; true means that method would return
		// non-null.
		List<Contribuinte> contribuintes = dao.selecionarObjetosComFiltro(list);
		if (contribuintes.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Método usado para apagar um contribuinte do banco de dados.
	 * 
	 * @param contribuinte
	 * @throws ExcecaoBanco
	 */
	public void apagarContribuinteBanco(Contribuinte contribuinte) throws ExcecaoBanco {
		// The configuration is obtained before removal so it is still available to delete the
		// contribuinte's own database afterwards.
		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(contribuinte);
		try {
			// The master record is removed first; if dropping the per-contribuinte database then
			// fails, the record is already gone.
			PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoContribuinte().removerObjeto(contribuinte);
			FachadaVepModuloPersistencia.getGerentePersistencia(contribuinte.getDescritor()).apagarPersistencia(contribuinte.getNomeBD(), configuracoes);
		} catch (Exception e) {
			// Any failure from either step is converted into ExcecaoBanco, so callers only handle
			// that type.
			throw FabricaExcecao.getExcecaoBanco(e);
		}

	}
}
