/*
 * Raises an error on VL_COMPENSATORIO for each record that the REGRA_VL_COMPENSATORIO_MAPEADO
 * query returns for the validated record type. validarRegistro runs the query and passes every row
 * to getInconsistencia, which builds the error from the row's own fields. It then returns the
 * list. A persistence failure is printed, and the errors gathered before it are still returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraVlCompensatorioMapeado extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No parameters are added, so the query text alone decides which rows come back.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_COMPENSATORIO_MAPEADO.toString(), parametros);
			// Each returned row is already a finding; no further test is applied here.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	
		return inconsistencias;
	}
	
	/**
	 * Cria e retorna a inconsistência do erro referente a essa regra.
	 * 
	 * @param registro
	 *            - registro onde foi localizado um erro
	 * 
	 * @return - inconsistência do erro
	 */
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_VL_COMPENSATORIO_MAPEADO.name();
		
		// The query result must carry a VALOR_ESPERADO field next to VL_COMPENSATORIO. Its value
		// goes into the error as the expected value.
		String valorEsperado = registro.getCampo("VALOR_ESPERADO").getValor();

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
						registro.getCampo("VL_COMPENSATORIO"), valorEsperado);
	}	
	
}
