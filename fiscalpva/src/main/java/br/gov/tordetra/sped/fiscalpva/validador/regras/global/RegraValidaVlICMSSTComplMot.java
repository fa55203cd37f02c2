/*
 * Runs a named persistence query after all records have been read and turns each row it returns
 * into one error on field VL_ICMS_ST_COMPL_MOT. validarRegistro builds two query parameters, the
 * field's decimal places and a fixed tolerance, and passes them to the DAO. It then collects one
 * inconsistency per returned row, built by getInconsistencia from the row's first field. A
 * persistence exception is printed, and whatever was collected before it is returned.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlICMSSTComplMot extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field name used twice: to read its decimal places from the metadata and to pick the Campo
	 * the error is attached to.
	 */
	String campoCorrespondente = "VL_ICMS_ST_COMPL_MOT";	

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// The decimal places come from the field's layout metadata, so a field with 2 decimals
		// passes the string "2".
		parametros.add(new ParametroCampoValor("DECIMAIS", String.valueOf(metadadosRegistro.getMetadadosCampo(campoCorrespondente).getCasasDecimais())));
		// The tolerance is passed as text, and its use is decided by the named query.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0.99"));
		
		try {
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_ICMS_ST_COMPL_MOT.toString(), parametros);
			for (Registro registroPai : registrosPai) {
				inconsistencias.add(this.getInconsistencia(registroPai));
			}
			// The iterator is closed once every row has been turned into an error.
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}		
		
		return inconsistencias;
	}

	/**
	 * Index 0 is the value shown in the message. A comma becomes a dot so BigDecimal can parse it,
	 * and "0.00" then pads or rounds to two places: "12,5" becomes 12.5 and prints as 12.50, using
	 * the default locale's separator. An empty or non-numeric value throws, the exception is
	 * swallowed, and the message gets an empty string.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_ICMS_ST_COMPL_MOT.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		String valorString = registro.getCampo(0).getValor().replace(",", ".");
		String valorFormatado = "";
		try {
			BigDecimal teste = new BigDecimal(valorString);
			DecimalFormat df = new DecimalFormat ("0.00");
			valorFormatado = df.format(teste);
		} catch(Exception e) {
		} 
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorFormatado);
	}
	
	/**
	 * No extra fields are named in the message, so an empty array is returned.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
