/*
 * Once all records are read, runs the VL_FCP_ST_REST_MOT query and reports each returned row as an
 * error on that field. validarRegistro binds the field's decimal places and a fixed tolerance,
 * then runs the query through the persistence DAO. It hands each row to getInconsistencia, which
 * formats the row's first field to two decimals for the message.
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

public class RegraValidaVlFCPSTRestMot extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
		
		/**
		 * One name does two jobs: it is used to read the decimal-place metadata and to pick the
		 * field the error is attached to.
		 */
		String campoCorrespondente = "VL_FCP_ST_REST_MOT";
		
		@Override
		public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			
			// DECIMAIS is the field's declared casas decimais count, passed as text such as "2".
			parametros.add(new ParametroCampoValor("DECIMAIS",String.valueOf(metadadosRegistro.getMetadadosCampo(campoCorrespondente).getCasasDecimais())));
			parametros.add(new ParametroCampoValor("TOLERANCIA","0.99"));
			
			IIteradorRegistro registrosPai;
			try {
				registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_FCP_ST_REST_MOT.toString(), parametros);
				for (Registro registroPai : registrosPai) { 
					inconsistencias.add(getInconsistencia(registroPai));				
				}
				registrosPai.fechar();
			} catch (ExcecaoAcessoPersistencia e1) {
				// On a persistence failure the trace is printed, and the inconsistencies gathered
				// so far are returned.
				e1.printStackTrace();
			}
			
			return inconsistencias;
		}
		
	
	public Inconsistencia getInconsistencia(Registro registro) {
			String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_FCP_ST_REST_MOT.name();
			Campo campo = registro.getCampo(campoCorrespondente);
			// Commas become dots so BigDecimal can parse the value, so "12,5" becomes "12.5".
			String valorString = registro.getCampo(0).getValor().replace(",",".");
			String valorFormatado = ""; 
			try{
				BigDecimal teste = new BigDecimal(valorString);
				// With pattern "0.00", DecimalFormat prints exactly two decimals using its default
				// HALF_EVEN rounding, so 12.5 prints as "12.50" and 1.005 as "1.00". The decimal
				// separator follows the default locale.
				DecimalFormat df = new DecimalFormat("0.00");
			    valorFormatado = df.format(teste);
			}catch (Exception e) {
			}
			
			// If the value could not be parsed, valorFormatado is still empty and the error
			// carries an empty value.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorFormatado);			
		}
		
		/**
		 * Returns an empty array, so no extra field names are offered for the message.
		 */
		public String[] getOutrosCamposMsg(){
			String[] outrosCampos = {};
			return outrosCampos;
		}
	
}
