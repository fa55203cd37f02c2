/*
 * Checks, once all records have been read, that each valid value of the ALIQ_IMP_BASE field
 * appears in at least one stored record of the given type. validarRegistro first loads the first
 * record of the parent type and then counts the records for each valid value. On the first value
 * that has no records, it reports a single error against that parent record and stops. If no
 * parent record exists, no check is made.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraOcorrenciaRegistro1975 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{
	protected String query = EnumQueries.REGRA_OCORRENCIA_REGISTRO_1975.toString();
	/**
	 * Protected and non-final, so a subclass may assign a different message id that
	 * getInconsistencia will then use.
	 */
	protected String idMsg = MensagensValidador.MSG_OCORRENCIA_REGISTRO_1975.name();
	
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	
		Registro registroPai;
		try {
			List<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
			MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
			// An empty filter list selects the first parent record with no condition, and that
			// record is the one the error is attached to.
			registroPai = registroDAO.selecionarPrimeiroRegistro(metadadosRegistroPai, parametrosCampoValor);
			// Without a parent record there is nothing to attach an error to, so the check is
			// skipped and an empty list is returned.
			if (registroPai == null)
				return inconsistencias;
			
			// cada valor valido de ALIQ_IMP_BASE deve ocorrer ao menos uma vez
			String[] valores = metadadosRegistro.getMetadadosCampo("ALIQ_IMP_BASE").getMetadadosValorValido().getValores();
			for(String valor : valores) {
				// A fresh list for each value holds only the current ALIQ_IMP_BASE condition, so
				// conditions from earlier values do not carry into this count.
				parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
				parametrosCampoValor.add(new FiltroCampoValorComparador("ALIQ_IMP_BASE", valor, EnumComparadores.IGUAL));
				long qtd = registroDAO.selecionarQuantidade(metadadosRegistro, parametrosCampoValor);
				// Example: with valid values A, B and C and no record for B, one error is added
				// and C is never counted; at most one error is returned.
				if (qtd == 0) {
					inconsistencias.add(getInconsistencia(registroPai));
					return inconsistencias;
				}
			}			
		} catch (ExcecaoAcessoPersistencia e) {
			// Errors are only added just before the early return, so a persistence failure yields
			// an empty list after the trace is printed.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The error goes on the parent record under the label "1975", not on a field.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg,
				registro, "1975");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
