/*
 * Decides whether this record must be present by reading FORMA_TRIB from the 0010 record, taken
 * from the session or else loaded through the persistence layer. getObrigatoriedade and
 * isVisivelArvore both go through obterObrigatoriedade, so the tree shows the record whenever it
 * is not forbidden.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.sped.irpjpva.validador.regras.global.RegraComparaContRefSfDRE;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe para validação dinâmica do REGISTRO Y612 do tipo 5002.
 * 
 * Regra: Obrigatório somente se 0010.FORMA_TRIB for 8 ou 9; caso contrário o
 * registro não deve existir.
 */
public class RegraRegistroObrigatorioY6125002V2 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	private static final Logger LOG = LoggerFactory.getLogger(RegraComparaContRefSfDRE.class);

	/**
	 * The record being read, its metadata and the parameters are ignored; the answer depends only
	 * on 0010.
	 */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

		return obterObrigatoriedade();

	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		// Como não existe meios de comparar o conteúdo do registro atual, buscamos o
		// registro 0010 da sessão para realizar a obrigatoriedade
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			try {
				// When the session has no 0010, the DAO is queried with the 0010 metadata and an
				// empty filter list.
				reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				// A failed lookup is only logged, so reg0010 stays null and the next check yields
				// FACULTATIVO.
				LOG.error(e.getMessage());
			}
		}

		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campo = reg0010.getCampo("FORMA_TRIB");

		// A missing FORMA_TRIB field becomes an empty string, which leads to NAO_DEVE_EXISTIR.
		String formaTrib = (campo != null) ? campo.getValor() : "";
		
		// The comparison is on exact strings: "8" gives OBRIGATORIO, while "08" or "1" gives
		// NAO_DEVE_EXISTIR.
		if (formaTrib.equals("8") || formaTrib.equals("9")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		}
	}

	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
