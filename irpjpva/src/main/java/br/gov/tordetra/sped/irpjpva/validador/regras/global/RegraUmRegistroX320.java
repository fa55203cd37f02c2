/*
 * Reports one error per row returned by the REGRA_UM_REGISTRO_X320 query, run on the given
 * metadata with no parameters. It mirrors the X300 rule: validarRegistro collects the rows, and
 * getInconsistencia turns each into an error on TIP_EXP. The only differences are the query name
 * and the MSG_UM_REGISTRO_X320 message. Nothing is written besides the returned list.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraUmRegistroX320 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {			
			// Queries the metadata passed in, not its parent. The empty parametros list means the
			// named query takes no values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_UM_REGISTRO_X320.toString(), parametros);
			
			for (Registro registro : registros) {	
				inconsistencias.add(getInconsistencia(registro));
			}

			// Closes the iterator once every row has been turned into an inconsistency.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, so callers receive a list that may be
			// incomplete.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * Creates an error, not a warning, pinned to the row's TIP_EXP field with MSG_UM_REGISTRO_X320
	 * as its message.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {	
		String idMsg = MensagensValidador.MSG_UM_REGISTRO_X320.name();			
		Campo campo = registro.getCampo("TIP_EXP");		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns null, so no extra message fields are supplied.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}
}
