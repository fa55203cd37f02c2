/*
 * Counts the records of the validated type whose COD_ASSIN equals "001" and requires that count to
 * be exactly one. On any other count, it reads the first J900 record and builds a single error
 * from it through getErroPai with "J930". Persistence failures are logged at SEVERE level, and an
 * empty list is returned. parametrizar is overridden to ignore its input, so the rule's filter
 * cannot be changed through parameters.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Exige exatamente um registro com COD_ASSIN igual a 001; caso contrario,
 * aponta a inconsistencia a partir do primeiro registro J900.
 */
public class RegraObrigatorioAssinCNPJ extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array for the extra message fields.
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			List<FiltroCampoValorComparador> filtros = new ArrayList<>();
			// The filter compares COD_ASSIN with the string "001" using equality, so a value with
			// different zero padding does not count.
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_ASSIN", "001", EnumComparadores.IGUAL);
			filtros.add(filtro);
			long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);
			// Example: a count of 0 or of 2 gives one error, and a count of exactly 1 gives an
			// empty list; the number of errors never grows with the count.
			if (qtd != 1) {
				// The J900 metadata comes from the descriptor, and an empty filter list asks for
				// the first J900 record with no conditions.
				Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("J900"), new ArrayList<>());
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (ExcecaoAcessoPersistencia ex) {
			LoggerSistema.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_ASSIN_CNPJ.name();
		// Uses getErroPai with the record name J930 instead of a field, unlike the rules that
		// anchor errors on a field.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "J930");
	}
	
	/**
	 * Ignores all parameters, so any configuration given to the rule leaves its filter unchanged.
	 */
	@Override
    public void parametrizar(final Map<String, Object> parametros) { 
    	//Nao faz nada
    }
}
