/*
 * Reports records whose VL_DEB_IPI field disagrees with a value computed by the REGRA_DEBITOS_IPI
 * query, without altering any record. The query takes TOLERANCIA from the shared comparator enum.
 * Each row becomes an MSG_DEBITOS_IPI error whose expected value is column 0 exactly as returned.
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

public class RegraDebitosIpiE520 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente;
	
	/**
	 * The field name is fixed here and is only read when building errors.
	 */
	public RegraDebitosIpiE520(){
		this.campoCorrespondente = "VL_DEB_IPI";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// TOLERANCIA is the comparator enum's symbol, which the REGRA_DEBITOS_IPI query text
		// consumes.
		ParametroCampoValor parametroCampoValor = new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador());
		parametros.add(parametroCampoValor);
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DEBITOS_IPI.toString(), parametros);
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
		String idMsg = MensagensValidador.MSG_DEBITOS_IPI.name();
		
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// Column 0 is used raw, with no point-to-comma conversion, so a value such as 10.5 appears
		// as 10.5.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	
	/**
	 * The message has no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	
}
