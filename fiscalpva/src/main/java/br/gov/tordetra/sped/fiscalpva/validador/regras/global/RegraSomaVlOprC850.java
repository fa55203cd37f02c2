/*
 * After reading ends, runs one stored query on the given record type and turns every returned row
 * into an error on its VL_CFE field with MSG_SOMA_VL_OPR_C850. The parameter list stays empty. The
 * iterator is closed once the loop has read all rows, and a persistence failure leaves the result
 * with only the errors added so far.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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

public class RegraSomaVlOprC850 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query identifier is the enum constant's text. It is bound to metadadosRegistro
			// directly, with no parameters.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMA_VL_OPR_C850.toString(),
					parametros);
			for (Registro registro : registrosSemReferencia) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed and swallowed, so a partly filled or empty list is
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMA_VL_OPR_C850.name();
		Campo campo = registro.getCampo("VL_CFE");
		// The error field is VL_CFE, and the first field's value (index 0) is passed as the
		// message argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
