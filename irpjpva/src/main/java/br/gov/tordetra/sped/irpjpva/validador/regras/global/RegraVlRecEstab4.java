/*
 * Flags every row returned by the named query REGRA_VL_REC_ESTAB_4 when FORMA_TRIB of Registro0010
 * is "5", IND_RED_ISEN of Registro0020 is "N" and TIP_ESC_PRE of Registro0010 is "C".
 * validarRegistro evaluates those session fields, runs the query with an empty parameter list and
 * collects one warning per row from getInconsistencia. Each warning carries the row's VL_REC_ESTAB
 * and VL_ESPERADO values and is attached to the first Y001 record under the label Y540. The row
 * itself, re-described as Y540, goes to UtilValidacao.insereRegistro9100.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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
import java.util.Collections;
import java.util.List;

/**
 * 
 * Regra VL_REC_EST_4
 *
 */
public class RegraVlRecEstab4 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();		
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
		
		// This gate differs from RegraVlRecEstab31002V1 only in IND_RED_ISEN: with "5", "S" and
		// "C", that rule's query runs and this one returns an empty list.
		if(formaTrib.equals("5")
			&& indRedIsen.equals("N")
			&& tipEscPre.equals("C")){
			
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_4.toString(), parametros);
	
				for (Registro registro : registros) {
	
					inconsistencias.add(getInconsistencia(registro));
				}
	
				registros.fechar();
	
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
	
			return inconsistencias;
		}
		
		return inconsistencias;
	}

	/**
	 * Builds the warning for one row. The row must contain VL_REC_ESTAB and VL_ESPERADO fields,
	 * which are each read twice: once for the 9100 helper and once for par.
	 */
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_4.name();
		String idRegra = "REGRA_VL_REC_ESTAB";

				
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());
		// Changes the row object in place so insereRegistro9100 receives it with Y540 metadata;
		// the warning itself is still attached to regPai.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("Y001"),
				Collections.emptyList());
		
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
						
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia, registro.getCampo("VL_ESPERADO").getValor());
		
		// par holds VL_REC_ESTAB then VL_ESPERADO, the order in which the message parameters are
		// given.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai,"Y540", par);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
