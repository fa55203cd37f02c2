/*
 * Reports one MSG_ICMS_REC_E116 error for each row the named query REGRA_ICMS_REC_E116 returns.
 * The query gets a TOLERANCIA parameter taken from the comparator symbol of
 * EnumComparadoresSql.EnumComparadores.TOLERANCIA. The query alone picks the rows, and this class
 * converts each one into an inconsistency. Persistence exceptions are printed and the partial list
 * is returned.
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

public class RegraIcmsRecolherE116 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente = "VL_ICMS_RECOLHER";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// This is the same TOLERANCIA binding as in the E250 rule, added before the query is
		// executed.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ICMS_REC_E116.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {					
				inconsistencias.add(this.getInconsistencia(registro));					
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {			
		String idMsg = MensagensValidador.MSG_ICMS_REC_E116.name();
	
		registro.getCampo(campoCorrespondente);			
		// Both the field and the message value are null here, so the error is tied only to the
		// record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// DEB_ESP is named as the extra field for the message.
		String[] outrosCampos = new String[] {"DEB_ESP"}; 
		return outrosCampos;
	}

}
