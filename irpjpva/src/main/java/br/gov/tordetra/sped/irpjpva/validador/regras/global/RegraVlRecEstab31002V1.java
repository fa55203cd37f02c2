/*
 * Follows the same shape as RegraVlRecEstab3 with a narrower gate: the query
 * REGRA_VL_REC_ESTAB_3_1002_V1 runs only when FORMA_TRIB is "5", IND_RED_ISEN is "S" and
 * TIP_ESC_PRE of Registro0010 is "C". getInconsistencia turns each returned row into a Y540
 * warning. Unlike RegraVlRecEstab3, it re-describes the row with Y540 metadata and hands the row
 * itself, a VL_REC_ESTAB field and the VL_ESPERADO value to UtilValidacao.insereRegistro9100.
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
 * Regra VL_REC_EST_3_1002_V1
 *
 */
public class RegraVlRecEstab31002V1 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		// TIP_ESC_PRE is read from Registro0010, not Registro0020, so both session records must be
		// present and all three values non-null.
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();		
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		String indRedIsen = registro0020.getCampo("IND_RED_ISEN").getValor();
		
		// All three must match; for example "5", "S" and any TIP_ESC_PRE other than "C" return an
		// empty list without querying.
		if(formaTrib.equals("5")
			&& indRedIsen.equals("S")
			&& tipEscPre.equals("C")){
			
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	
			try {
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_3_1002_V1.toString(), parametros);
	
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

	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_3_1002_V1.name();
		String idRegra = "REGRA_VL_REC_ESTAB";

				
		// A fresh Campo carrying the row's VL_REC_ESTAB value is what the 9100 helper receives,
		// instead of the row's REG field.
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());
		// This is set before insereRegistro9100 is called with this row, so the helper receives
		// the row described by the Y540 metadata; the row object itself is changed.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		
		Registro regPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				descritor.getMetadadosRegistro("Y001"),
				Collections.emptyList());
		
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());
						
		// The last argument repeats VL_ESPERADO, which is also the second entry of par.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia, registro.getCampo("VL_ESPERADO").getValor());
		
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai,"Y540", par);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	
}
