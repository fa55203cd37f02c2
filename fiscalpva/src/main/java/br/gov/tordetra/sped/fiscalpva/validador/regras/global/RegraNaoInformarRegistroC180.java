/*
 * Flags C180 records that should not be present by running one stored query over the persisted
 * records and turning every row it returns into an error. validarRegistro gets the registro DAO
 * from the inherited persistencia field and runs the query named by
 * REGRA_NAO_INFORMAR_REGISTRO_C180. It hands each returned row to getInconsistencia, which asks
 * the FabricaInconsistencia singleton for an error with the C180 message id and no field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * 		C180
 * 
 * Aponta os registros C180 apresentados indevidamente.
 * 
 */
public class RegraNaoInformarRegistroC180 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Inicializa inconsistências
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query takes no bound values, so an empty list, not null, is passed.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		/*
		 * obtém o acesso a camada de persistencia 
		 */
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		// Executa a query que retorna os registros informados indevidamente.
		try {
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NAO_INFORMAR_REGISTRO_C180.toString(), parametros);
			
			// One inconsistency is added per returned row; a query with no rows yields an empty
			// list.
			for (Registro registroPai : registrosPai) {
				inconsistencias.add(getInconsistencia(registroPai));
			}
			// fechar is reached only when the loop finishes without an exception.
			registrosPai.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, not rethrown, so the caller still gets whatever
			// inconsistencies were added before it.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_NAO_INFORMAR_REGISTRO_C180.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
