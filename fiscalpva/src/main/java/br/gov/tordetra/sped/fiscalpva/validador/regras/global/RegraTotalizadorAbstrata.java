/*
 * Holds the shared logic behind the totalizer rules, so each subclass only picks a message
 * identifier and a second child record type. validarRegistro binds three parameters and runs
 * REGRA_VLR_TOTALIZADOR: the validated record type as REGFILHO1, the subclass's record as
 * REGFILHO2, and the shared tolerance symbol. It then turns each returned row into an error via
 * getInconsistencia. A persistence failure prints its stack trace and returns the errors gathered
 * so far.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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

public abstract class RegraTotalizadorAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Static, so all subclasses share it; each error is attached to the row's COD_TOT_PAR field.
	 */
	private static String campoSomaRegistroFilho1 = "COD_TOT_PAR";

	/**
	 * Retorna o identificador da mensagem de erro.
	 */
	protected abstract String getMensagemErro();
	
	/**
	 * Record type bound as REGFILHO2, for example "C490" in RegraTotalizador and "D390" in
	 * RegraTotalizador2E.
	 */
	protected abstract String getRegistroFilho2();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// The record this rule validates fills REGFILHO1, so one query serves whichever record the
		// rule is registered on.
		parametros.add(new ParametroCampoValor("REGFILHO1", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REGFILHO2", getRegistroFilho2()));
		// The tolerance comes from the shared comparator enum rather than from a literal.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
							EnumQueries.REGRA_VLR_TOTALIZADOR.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagemErro();

		Campo campo = registro.getCampo(campoSomaRegistroFilho1);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo(registro.getCampos().size() - 1).getValor());
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
