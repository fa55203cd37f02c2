/*
 * Runs the conta analitica query for the register being validated and turns each returned row into
 * an error, not a warning, pointing at its REG field. The register id from the metadata is the
 * query's only parameter. Unlike the ValidadorAbstratoEcf rules, it writes no 9100 entry. A
 * persistence error is printed, and whatever was gathered up to that point is returned.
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

public class RegraContaAnalitica extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Binding the id on each call lets one query serve any register this rule is attached to.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
		    
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_ANALITICA.toString(), parametros);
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
	 * Builds an error with no expected value; the REG field marks where it occurred.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTA_ANALITICA.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns null, so the message gets no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
