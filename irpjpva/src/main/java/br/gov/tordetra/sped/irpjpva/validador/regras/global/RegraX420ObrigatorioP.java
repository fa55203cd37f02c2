/*
 * Counts the records described by the given metadata. If there are some, but none has TIP_ROY
 * equal to P, and the session's Registro0020 has IND_ROY_PAG equal to S, one error is reported,
 * anchored on the first record of the parent type. validarRegistro reads the session, runs two
 * counts that share one filter list, and calls getInconsistencia at most once.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraX420ObrigatorioP extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {	
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Registro0020 must already be stored in the session when this rule runs.
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		// IND_ROY_PAG is read before the try block and later compared exactly, case-sensitively,
		// with S.
		String indRoyPag = registro0020.getCampo("IND_ROY_PAG").getValor();

		try {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

			// An empty filter list counts every record of this type.
			long qtdTotal = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);

			// With no records at all nothing is reported, even when IND_ROY_PAG is S.
			if (qtdTotal == 0) {
				// não houve nenhum registro
				return inconsistencias;
			}

			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("TIP_ROY", "P",
					EnumComparadores.IGUAL);
			// The same list is reused, so the second count applies the TIP_ROY = P filter.
			filtros.add(filtro);

			long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);

			
			// Example: 4 records all with TIP_ROY R and IND_ROY_PAG S give qtdTotal 4 and qtdIgual
			// 0, so one error is added; any P record, or IND_ROY_PAG N, adds nothing.
			if (indRoyPag.equals("S") && qtdIgual == 0) {
				// através do valor primeiro registro amarra com a mensagem para apontar o erro na linha 
				// x420 já que essa validacao ocorre no final do arquivo;	
				Registro registro = persistencia.getRegistroDAO()
						.selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());

				inconsistencias.add(getInconsistencia(registro));
			}

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	
	public String[] getOutrosCamposMsg() {

		return null;
	}

	/**
	 * Takes no parameters; the call has no effect.
	 */
	public void parametrizar(Map<String,Object> parametros) {
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_X420_OBRIGATORIO_P.name();
		
		// getErroPai reports an error against the parent record passed in, labelled with the code
		// X420.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X420");
	}

}
