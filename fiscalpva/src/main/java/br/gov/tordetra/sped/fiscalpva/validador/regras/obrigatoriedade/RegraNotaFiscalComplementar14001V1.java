/*
 * Extends the complementary-invoice rule so that, for C500 records, CHV_DOCE becomes mandatory
 * along with REG, IND_OPER, COD_MOD and COD_SIT. The constructor lets the superclass build its own
 * maps and then builds this class's C500 field and descendant maps into the static fields declared
 * here. getModificadorObrigatoriedade takes the superclass result and, only when it targets C500,
 * swaps in these maps while keeping the message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Redefine a obrigatoriedade do registro C500, tornando CHV_DOCE obrigatorio.*/

public class RegraNotaFiscalComplementar14001V1 extends RegraNotaFiscalComplementarA12E1V2 {
	

	/**
	 * Declaring these fields here hides any static fields of the same name in superclasses. The
	 * static methods below fill only these fields, and getModificadorObrigatoriedade gives them for
	 * C500.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC500;
	
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC500;
	

	@Inject
	public RegraNotaFiscalComplementar14001V1(DescritorEscrituracao descritor) {
		
		// The superclass constructor runs first with the same descriptor, which is then read again
		// here to rebuild C500.
		super(descritor);
		obrigatoriedadeFilhosC500 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroC500 = descritor.getMetadadosRegistro("C500");
		// Static methods are hidden, not overridden, so these unqualified calls bind to this
		// class's versions and fill this class's fields.
		defineObrigatoriedadeCamposC500(registroC500);
		defineObrigatoriedadeFilhosC500(registroC500.getMetadadosRegistros());
		// C590 is left without an entry, so the modifier does not relax it.
		obrigatoriedadeFilhosC500.remove("C590");
		
	}

	/**
	 * Follows the superclass steps for C500 and also forces CHV_DOCE to OBRIGATORIO. It gets that
	 * entry even when it is a key field or is missing from the metadata.
	 */
	protected static void defineObrigatoriedadeCamposC500(MetadadosRegistro registroC500) {
		obrigatoriedadeCamposC500 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		List<MetadadosCampo> listaCampos = registroC500.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC500.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		List<String> camposChaves = Arrays.asList(registroC500.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCamposC500.remove(campoChave);
		}
		obrigatoriedadeCamposC500.remove("REG");
		obrigatoriedadeCamposC500.remove("IND_OPER");
		obrigatoriedadeCamposC500.remove("COD_MOD");
		obrigatoriedadeCamposC500.remove("COD_SIT");
		obrigatoriedadeCamposC500.remove("CHV_DOCE");
		
		obrigatoriedadeCamposC500.put("REG", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("IND_OPER", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_MOD", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("COD_SIT", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		obrigatoriedadeCamposC500.put("CHV_DOCE", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}
	
	/**
	 * Adds descendants of every depth, depth-first, to this class's C500 map.
	 */
	protected static void defineObrigatoriedadeFilhosC500(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhosC500.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC500(registroAtual.getMetadadosRegistros());
		}
	}
	
	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		ModificadorObrigatoriedade modificador = super.getModificadorObrigatoriedade();
		// A null result and results for registers other than C500 are returned unchanged.
		if (modificador != null && modificador.pegaIdRegOrigem().equals("C500")) {
			return new ModificadorObrigatoriedade("C500", obrigatoriedadeFilhosC500, obrigatoriedadeCamposC500, modificador.pegaMensagemErro());
		}
		return modificador;
	}
	
}
