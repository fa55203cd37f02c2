/*
 * Compares each balance row with values the query computes, and reports up to four errors per row
 * on the REG field. It runs after all registers are read, and only for the tax regimes accepted by
 * the 0010 record. validarRegistro first reads 0010 and applies the regime gate. It then runs the
 * query from getQuery, passing the names of the balance register and its parent period register.
 * getInconsistencias then checks the initial balance, final balance, credit and debit totals one
 * by one.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraComparaContRef extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// If 0010 cannot be read, or none exists, the method returns an empty list, so nothing is
		// reported.
		Registro reg_0010 = null;
		try {
			reg_0010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
					descritor.getMetadadosRegistro("0010"),	new ArrayList<ParametroCampoValor>());
		} catch (ExcecaoAcessoPersistencia eap) {
			eap.printStackTrace();
		} catch (ExcecaoRegistroCorrompido erc) {
			erc.printStackTrace();
		}
		if(reg_0010 == null) {
			return inconsistencias;
		}
		String formaTrib = reg_0010.getCampo("FORMA_TRIB").getValor();
		String tipEscPre = reg_0010.getCampo("TIP_ESC_PRE").getValor();
		// The rule goes on when FORMA_TRIB is a single digit from 1 to 4. It also goes on when
		// FORMA_TRIB is 5, 7, 8 or 9 and TIP_ESC_PRE is "C" in either case. For example, "8" with
		// "c" proceeds, "8" with "A" stops, and "6" always stops.
		if( !formaTrib.matches("[1-4]") && 
			( !formaTrib.matches("[5789]") || !"C".equalsIgnoreCase(tipEscPre)) ) {
			return inconsistencias;
		}
		
		// REG_BAL and REG_PER carry "REG_" plus the ids of the validated register and its parent.
		// The query uses them to pick the tables to compare.
		parametros.add(new ParametroCampoValor("REG_BAL", 
					"REG_" + metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PER", 
					"REG_" + metadadosRegistro.getMetadadosRegistroPai().getId()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for(Registro registro : registros){
				inconsistencias.addAll(getInconsistencias(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * Subclasses override this to run a different query while keeping the gate, the parameters and
	 * the four checks.
	 */
	protected String getQuery(){
		return EnumQueries.REGRA_COMPARA_CONT_REF.toString();
	}

	public List<Inconsistencia> getInconsistencias(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Every value is switched to a decimal comma for display, then switched back to a point
		// just before BigDecimal parses it.
		String balancoSI = ((Campo)registro.getCampo("BALANCO_SI")).getValor().replace(".", ",");
		String balancoSF =((Campo)registro.getCampo("BALANCO_SF")).getValor().replace(".", ",");
		String balancoCred =((Campo)registro.getCampo("BALANCO_CRED")).getValor().replace(".", ",");
		String balancoDeb =((Campo)registro.getCampo("BALANCO_DEB")).getValor().replace(".", ",");
		String valorCalculadoCred = ((Campo)registro.getCampo("VALOR_CALCULADO_CRED")).getValor().replace(".", ",");
		String valorCalculadoDeb =((Campo)registro.getCampo("VALOR_CALCULADO_DEB")).getValor().replace(".", ",");
		String somaK156_SI =((Campo)registro.getCampo("SOMA_K156_SI")).getValor().replace(".", ",");
		String somaK156_SF =((Campo)registro.getCampo("SOMA_K156_SF")).getValor().replace(".", ",");
		
		// All errors from this row are tied to the REG field rather than to the value that
		// differs.
		Campo campo = registro.getCampo("REG");
		
		String idMsg = "";
		String valor = "";
		
		// The four checks are independent, so one row can give from zero to four errors. compareTo
		// ignores scale, so "100.50" against "100.5" is equal and gives no error.
		if(balancoSI != null && somaK156_SI != null &&
			(new BigDecimal(balancoSI.replace(",", ".")).compareTo(new BigDecimal(somaK156_SI.replace(",", ".")) ) != 0)) {
			idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SI_5001_V1.name();
			// The reported value is the computed K156 sum in comma form, not the balance that was
			// declared.
			valor = ((Campo)registro.getCampo("SOMA_K156_SI")).getValor().replace(".", ",");	
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor));
		}
        if(balancoSF != null && somaK156_SF != null &&
			(new BigDecimal(balancoSF.replace(",", ".")).compareTo(new BigDecimal(somaK156_SF.replace(",", ".")) ) != 0)) {
        	idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SF.name();
        	valor = ((Campo)registro.getCampo("SOMA_K156_SF")).getValor().replace(".", ",");
        	inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor));
        }
        if(balancoCred != null && valorCalculadoCred != null &&
			(new BigDecimal(balancoCred.replace(",", ".")).compareTo(new BigDecimal(valorCalculadoCred.replace(",", ".")) ) != 0)) {
			idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_CRED.name();	
			valor = ((Campo)registro.getCampo("VALOR_CALCULADO_CRED")).getValor().replace(".", ",");
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor));
		}
        if(balancoDeb != null && valorCalculadoDeb != null &&
			(new BigDecimal(balancoDeb.replace(",", ".")).compareTo(new BigDecimal(valorCalculadoDeb.replace(",", ".")) ) != 0)) {
			idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_DEB.name();	
			valor = ((Campo)registro.getCampo("VALOR_CALCULADO_DEB")).getValor().replace(".", ",");
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor));
		}
		return inconsistencias;

	}

	/**
	 * Returns null, so no extra fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
