/*
 * Raises a royalties error when three gating values from records 0010 and 0020 match, the query
 * REGRA_ROYALTIES_BRASIL returns a non-zero SOMA, and no X450 record has PAIS equal to 105.
 * Records 0010 and 0020 must already be in the session under the keys "Registro0010" and
 * "Registro0020" before this runs. One registry DAO reads the X450 count, the query rows and the
 * first X001 record. Every error is attached to that X001 record, with X450 named as the child
 * type.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraRoyaltiesBrasil extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();

		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		
		Registro registro0020 = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		// IND_PGTO_REM is later tested as "S".equals(indPgtoRem), so a null value leaves the rule
		// off instead of throwing.
		String indPgtoRem = registro0020.getCampo("IND_PGTO_REM").getValor();
		
		//Regra só é aplicada se COD_QUALIF_PJ = 01, FORMA_TRIB = 1 e IND_PGTO_REM = S
		if (codQualifPj.equals("01") && formaTrib.equals("1") && "S".equals(indPgtoRem)) {

			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			try {
				List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(new FiltroCampoValorComparador("PAIS", "105", EnumComparadores.IGUAL));
				// Counted once, before the loop, so the same count applies to every query row;
				// only a count of exactly zero leads to errors.
				long qtdBrasil = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("X450"), filtros);

				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ROYALTIES_BRASIL.toString(), parametros);
				// An empty filter list means this is simply the first X001 found; it carries every
				// error this rule raises.
				Registro regX001 = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("X001"), new ArrayList<FiltroCampoValorComparador>());

				for (Registro registro : registros) {
					// SOMA uses a decimal comma, which BigDecimal cannot parse, so the comma is
					// swapped for a dot: "1234,56" becomes 1234.56.
					BigDecimal soma = new BigDecimal(registro.getCampo("SOMA").getValor().replace(',', '.'));
					// compareTo ignores scale, so "0,00" (0.00) counts as zero here, where equals
					// against BigDecimal.ZERO would not.
					if(soma.compareTo(BigDecimal.ZERO)!=0){
						// Each non-zero row adds its own error, so three such rows give three
						// errors, all on the same X001.
						if(qtdBrasil==0){
							inconsistencias.add(getInconsistencia(regX001));
						}
					}
				}
				// On a caught persistence error the stack trace is printed and the method still
				// returns whatever errors were gathered.
				registros.fechar();

			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}

		}

		return inconsistencias;
	}

	/**
	 * Builds a parent-level error on the given record, naming child type X450 and message key
	 * MSG_ROYALTIES_BRASIL.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ROYALTIES_BRASIL.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X450");
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
