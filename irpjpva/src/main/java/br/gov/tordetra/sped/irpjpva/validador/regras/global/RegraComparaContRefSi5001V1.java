/*
 * Runs the SI comparison only for certain tax regimes. It first reads the first 0010 record and
 * checks FORMA_TRIB and TIP_ESC_PRE. When the check passes, it runs
 * REGRA_COMPARA_CONT_REF_SI_5001_V1 and reports each matched row as an error. This class extends
 * ValidadorAbstrato directly and writes no 9100 record.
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

import java.util.ArrayList;
import java.util.List;

public class RegraComparaContRefSi5001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		Registro reg_0010 = null;
		try {
			// An empty parameter list means the first 0010 record is selected with no filter.
			reg_0010 = (Registro)persistencia.getRegistroDAO().selecionarPrimeiroRegistro(	descritor.getMetadadosRegistro("0010"), new ArrayList<ParametroCampoValor>());
		} catch (ExcecaoAcessoPersistencia eap) {
			eap.printStackTrace();
		} catch (ExcecaoRegistroCorrompido erc) {
			erc.printStackTrace();
		}
		
		// If 0010 could not be read or does not exist, no check is made and an empty list is
		// returned.
		if(reg_0010 == null) {
			return inconsistencias;
		}
		
		String formaTrib = reg_0010.getCampo("FORMA_TRIB").getValor();//Código da forma de tributação
		String tipEscPre = reg_0010.getCampo("TIP_ESC_PRE").getValor();//Tipo de Escrituração contábil preponderante
		// matches tests the whole string, so "3" passes but "13" or "" do not.
		boolean condicao1 = formaTrib.matches("[1-4]");
		// Regimes 5, 7, 8 and 9 qualify only when TIP_ESC_PRE is "C" in any case. For example, "7"
		// with "c" passes, while "6" never passes.
		boolean condicao2 = formaTrib.matches("[5789]") && "C".equalsIgnoreCase(tipEscPre);
		
		if( !( condicao1 || condicao2 ) ) {
			return inconsistencias;
		}
		
		// These parameters use an uppercase "REG_" prefix and the names REG_BAL and REG_PER. An id
		// ABC becomes "REG_ABC".
		parametros.add(new ParametroCampoValor("REG_BAL", "REG_" + metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PER", "REG_" + metadadosRegistro.getMetadadosRegistroPai().getId()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_CONT_REF_SI_5001_V1.toString(), parametros);
			for(Registro registro: registros) {
				// Each matched row becomes one error.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure prints the stack trace and returns the errors gathered so far.
			e.printStackTrace();
		}		
		return inconsistencias;
	}

	/**
	 * The message value is SOMA_K156 with every dot turned into a comma, so "1500.25" becomes
	 * "1500,25". The flagged field is REG.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CONT_REF_SI_5001_V1.name();
		Campo campo = registro.getCampo("REG");
		String valor = registro.getCampo("SOMA_K156").getValor().replace(".", ",");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
	}

	/**
	 * Returns null, so no extra fields are offered for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
