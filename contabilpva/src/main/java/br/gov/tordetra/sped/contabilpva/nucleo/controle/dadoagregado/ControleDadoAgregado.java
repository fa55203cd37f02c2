/*
 * Reads aggregated-data entries from the master database through one lazily created shared
 * instance. getDadosAgregadosExistentes loads every stored entry through the master DAO and
 * rethrows database failures as the application's access exception, and
 * obterDadoAgregadoComMesmoIdentificador scans that list for a match.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;

import java.util.List;

public class ControleDadoAgregado {
	
	private static ControleDadoAgregado singleton;
	
	private ControleDadoAgregado(){}
	
	public static ControleDadoAgregado getSingleton(){
		
		if( singleton == null) {
			singleton = new ControleDadoAgregado();
		}
		
		return singleton;
	}
	
	public List<DadoAgregado> getDadosAgregadosExistentes(){
		try {
			IDAOGenerico<DadoAgregado> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoDadoAgregado();
			
			List<DadoAgregado> dadosAgregados = dao.selecionarTodosOsObjetos(false);
			
			return dadosAgregados;
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		}
		
		
	}

	/**
	 * Reloads the whole table on each call and returns the first stored entry that equals the
	 * argument under DadoAgregado.equals, or null when none matches or the table is empty.
	 */
	public DadoAgregado obterDadoAgregadoComMesmoIdentificador (DadoAgregado dadoAgregado) throws ExcecaoBanco{
		
		List<DadoAgregado> dadosagregados = getDadosAgregadosExistentes();
		
		for(DadoAgregado dadoAgregadoBanco: dadosagregados){
			
			if(dadoAgregadoBanco.equals(dadoAgregado)){
				return  dadoAgregadoBanco;
			}
			
		}
		
		return null;
		
	}

}
