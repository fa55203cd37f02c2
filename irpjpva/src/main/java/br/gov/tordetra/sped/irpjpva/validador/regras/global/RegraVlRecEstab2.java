/*
 * Checks VL_REC_ESTAB only when the session's 0010 record has COD_QUALIF_PJ 01, FORMA_TRIB 1 and
 * FORMA_APUR A. In that case it runs the REGRA_VL_REC_ESTAB_2 query, whose rows carry VL_REC_ESTAB
 * and VL_ESPERADO. getInconsistencia re-tags each row as Y540, logs it through
 * UtilValidacao.insereRegistro9100, and returns a warning tied to the first Y001 record. The
 * session must already hold the 0010 record under Registro0010.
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

public class RegraVlRecEstab2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Este trecho sera executado no final, quando se terminar de ler todos os registros
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String formaApur = registro0010.getCampo("FORMA_APUR").getValor();

		// Example: values "01", "1", "A" run the query. With FORMA_APUR "T" it is skipped and the
		// list stays empty; RegraVlRecEstab1 covers that case.
		if (codQualifPj.equals("01") && formaTrib.equals("1") && formaApur.equals("A")) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			try {
				// Faz uma pesquisa especifica para esse caso
				IIteradorRegistro registros = registroDAO.executarPesquisa(EnumQueries.REGRA_VL_REC_ESTAB_2.toString(), parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}
		}
		
		return inconsistencias;

	}

	/**
	 * Cria e retorna a inconsistência do erro referente a essa regra.
	 * 
	 * @param registro
	 *            - registro onde foi localizado um erro
	 * @return - inconsistência do erro
	 */
	public Inconsistencia getInconsistencia(Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		String idMsg = MensagensValidador.MSG_VL_REC_ESTAB_2.name();
		String idRegra = "REGRA_VL_REC_ESTAB";
		// The Campo takes the row's VL_REC_ESTAB value before the metadata change below and is
		// used as the field of the 9100 entry.
		Campo campo = new Campo("VL_REC_ESTAB", registro.getCampo("VL_REC_ESTAB").getValor());

		// Re-tagging the query row with Y540 metadata makes the calls below treat it as a Y540
		// record.
		registro.setMetadadosRegistro(descritor.getMetadadosRegistro("Y540"));
		// The warning hangs on the first Y001 record, selected with no filter, rather than on the
		// row. "Y540" names the child type.
		Registro regPai = persistencia.getRegistroDAO()
				.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("Y001"), Collections.<ParametroCampoValor>emptyList());
				
		// Message arguments in order are the found value, then the expected value, for example
		// ["500.00", "650.00"].
		List<String> par = new ArrayList<String>();
		par.add(registro.getCampo("VL_REC_ESTAB").getValor());
		par.add(registro.getCampo("VL_ESPERADO").getValor());

		// Shares idRegra "REGRA_VL_REC_ESTAB" with RegraVlRecEstab1. The expected value is passed
		// separately as the last argument.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, par, campo, registro, descritor, sessao, controleOcorrencia,
				registro.getCampo("VL_ESPERADO").getValor());

		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, regPai, "Y540", par);
	}

	/**
	 * null: no fields beyond the warning's own go into the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
