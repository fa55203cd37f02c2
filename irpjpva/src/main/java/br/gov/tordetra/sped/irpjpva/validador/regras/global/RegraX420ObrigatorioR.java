/*
 * Counts the records described by the given metadata. If there are some, but none has TIP_ROY
 * equal to R, and the session's Registro0020 has IND_ROY_REC equal to S, one error is reported on
 * the first record of the parent type. Two counts share one filter list, and getInconsistencia
 * runs at most once per call.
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

public class RegraX420ObrigatorioR extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {	

	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Registro0020 must already be stored in the session when this rule runs.
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

		// IND_ROY_REC is read before the try block and later compared exactly, case-sensitively,
		// with S.
		String indRoyRec = registro0020.getCampo("IND_ROY_REC").getValor();

		try {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

			// The still-empty filter list makes this a count of every record of this type.
			long qtdTotal = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);

			// Zero records means no error, whatever IND_ROY_REC holds.
			if (qtdTotal == 0) {
				// não houve nenhum registro
				return inconsistencias;
			}

			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("TIP_ROY", "R",
					EnumComparadores.IGUAL);
			// Adding to the same list turns the second count into a count of TIP_ROY = R records
			// only.
			filtros.add(filtro);

			long qtdIgual = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);
		

			// Example: 2 records with TIP_ROY P and IND_ROY_REC S give qtdTotal 2 and qtdIgual 0,
			// so one error; one R record, or IND_ROY_REC N, gives none.
			if (indRoyRec.equals("S") && qtdIgual == 0) {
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
		
		String idMsg = MensagensValidador.MSG_X420_OBRIGATORIO_R.name();
					
		// getErroPai produces an error against the parent record, labelled with the code X420.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X420");
	}

}
