/*
 * Reports, without changing any data, each record that a stored query flags for VL_PARC_PASS, one
 * error per returned row. validarRegistro binds the field's declared decimal count and the
 * tolerance comparator as query parameters, runs the query and turns each row into an
 * inconsistency through getInconsistencia.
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

public class RegraVlParcPass
	extends ValidadorAbstrato
	implements IValidadorAoTerminarLeituraDeTodosRegistros {


	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The decimal count declared in the metadata of VL_PARC_PASS is passed to the query as
		// text, so 2 becomes "2".
		parametros.add(new ParametroCampoValor("DECIMAIS", String.valueOf(metadadosRegistro.getMetadadosCampo("VL_PARC_PASS").getCasasDecimais())));  
		// The TOLERANCIA placeholder receives the comparator symbol from EnumComparadoresSql.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_PARC_PASS.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the list collected so far is
			// returned, possibly empty, instead of an exception.
			e.printStackTrace();
		}
        return inconsistencias;
	}

	
    public Inconsistencia getInconsistencia(Registro registro) {
	  String idMsg = MensagensValidador.MSG_VL_PARC_PASS.name();
	  Campo campo = registro.getCampo("VL_PARC_PASS"); 
	  // Column 0 of the row holds the value to show, with dots swapped for commas, so "7.25"
	  // becomes "7,25".
	  return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }

	public String[] getOutrosCamposMsg() {
		// No extra message fields are given; the method returns null, not an empty array.
		return null;
	}

}
