/*
 * Counts records of the given type whose COD_ASSIN equals "001". When more than one exists, it
 * reports a single error anchored on the first J900 record, built through getErroPai naming J930.
 * Persistence failures are only logged at SEVERE. Since the error is added as the last step, a
 * failure leaves the returned list empty and validation continues.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class RegraAssinUnicaCNPJ extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
			// Written fully qualified because this package has its own EnumComparadores, while
			// FiltroCampoValorComparador takes the persistence layer's enum.
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_ASSIN", "001", br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL);		
			filtros.add(filtro);
						
			long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);
			
			// Only one "001" record is accepted. Zero or one produce nothing, and three still
			// produce just one error.
			if (qtd > 1) {
				// An empty filter list selects the first J900 record with no conditions, to serve
				// as the error's anchor.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("J900"), new ArrayList<>());
				inconsistencias.add(getInconsistencia(registro));
			}		
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ASSIN_UNICA_CNPJ.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J930");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null here, whereas the sibling rules return an empty array.
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}
}
