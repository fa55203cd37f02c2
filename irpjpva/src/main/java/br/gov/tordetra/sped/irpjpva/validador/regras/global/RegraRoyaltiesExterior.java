/*
 * Raises a royalties error when three gating values from records 0010 and 0020 match, the query
 * REGRA_ROYALTIES_EXTERIOR returns a non-zero SOMA, and there is no X450 record whose PAIS differs
 * from 105. This mirrors the Brazil rule with the filter reversed. The X450 count, the query rows
 * and the first X001 record are read through one registry DAO. Records 0010 and 0020 must be in
 * the session under "Registro0010" and "Registro0020". Each error is attached to the X001 record,
 * with X450 as the child type.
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

public class RegraRoyaltiesExterior extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0010 = (Registro) this.sessao.getObjetoNaSessao("Registro0010");
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		
		Registro registro0020 = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		// The literal-first comparison "S".equals(indPgtoRem) lets a null indicator skip the rule
		// instead of throwing.
		String indPgtoRem = registro0020.getCampo("IND_PGTO_REM").getValor();
		
		//Regra só é aplicada se FORMA_TRIB = 1, COD_QUALIF_PJ = 01 e IND_PGTO_REM = S
		if (formaTrib.equals("1") && codQualifPj.equals("01") && "S".equals(indPgtoRem)) {
			
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			try {
				List<FiltroCampoValorComparador> filtros = null;
				filtros = new ArrayList<FiltroCampoValorComparador>();
				filtros.add(new FiltroCampoValorComparador("PAIS", "105", EnumComparadores.DIFERENTE));
				// DIFERENTE counts X450 rows whose PAIS is anything but 105. Zero means every X450
				// has PAIS 105, or there is no X450 at all.
				long qtdDiferenteBrasil = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("X450"), filtros);

				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ROYALTIES_EXTERIOR.toString(), parametros);
				// The first X001 found, with no filter, is the record every error from this rule
				// is raised on.
				Registro regX001 = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("X001"), new ArrayList<FiltroCampoValorComparador>());

				for (Registro registro : registros) {
					// The comma-to-dot swap makes values such as "250,00" parseable as 250.00.
					BigDecimal soma = new BigDecimal(registro.getCampo("SOMA").getValor().replace(',', '.'));
					// compareTo treats 0.00 and 0 as equal regardless of scale, so a SOMA of
					// "0,00" raises nothing.
					if(soma.compareTo(BigDecimal.ZERO)!=0){
						// The count is fixed before the loop, so either every non-zero row raises
						// an error or none does; two such rows give two errors on the same X001.
						if(qtdDiferenteBrasil==0){
							inconsistencias.add(getInconsistencia(regX001));
						}
					}
				}
				// If a persistence exception is caught, it is only printed, and the errors
				// collected up to that point are still returned.
				registros.fechar();

			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}

		}
		
		return inconsistencias;
	}
	
	/**
	 * A parent-level error on the given record, naming child type X450 and message key
	 * MSG_SALDO_CONTABIL_MENOR's sibling MSG_ROYALTIES_EXTERIOR.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ROYALTIES_EXTERIOR.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "X450");
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
