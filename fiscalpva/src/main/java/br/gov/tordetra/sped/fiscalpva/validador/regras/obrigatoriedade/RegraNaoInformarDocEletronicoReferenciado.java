/*
 * Forbids CHV_CTE_REF in register D100 when COD_MOD is 63 and TP_CT_E ends in 0. Unlike the rules
 * that rebuild per record, its static maps are built once in the constructor from the descriptor
 * and reused for every record. regraSeAplica reads only REG, COD_MOD and TP_CT_E to decide whether
 * the rule applies. getModificadorObrigatoriedade then returns the fixed maps for D100 records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraNaoInformarDocEletronicoReferenciado extends RegraModificadoraObrigatoriedade {
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD100;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD100;
    private static String idMensagemErro = MensagensValidador.MSG_REGRA_NAO_INFORMAR_DOC_ELETRONICO_REFERENCIADO.name();

    private String codMod;
    private String tpCte;
    private String idReg;

    @Inject
    public RegraNaoInformarDocEletronicoReferenciado(final DescritorEscrituracao descritor) {
	obrigatoriedadeFilhosD100 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroD100 = descritor.getMetadadosRegistro("D100");

	defineObrigatoriedadeCamposD100(registroD100);
	defineObrigatoriedadeFilhosD100(registroD100.getMetadadosRegistros());

    }

    private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
	obrigatoriedadeCamposD100 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();

	for (MetadadosCampo elementoCampo : listaCampos) {
	    obrigatoriedadeCamposD100.remove(elementoCampo.getId());

	}

	// Whatever the loop does, the map ends with CHV_CTE_REF as its only entry, marked not allowed.
	obrigatoriedadeCamposD100.put("CHV_CTE_REF", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);

    }

    /**
     * Walks every descendant of D100 depth first through recursion. The children map keeps only
     * what the constructor created, an empty map.
     */
    private static void defineObrigatoriedadeFilhosD100(List<MetadadosRegistro> registrosFilhos) {
	for (MetadadosRegistro registroAtual : registrosFilhos) {
	    defineObrigatoriedadeFilhosD100(registroAtual.getMetadadosRegistros());
	}

    }

    @Override
    public boolean regraSeAplica(Registro registro) {
	parse(registro);

	// endsWith checks only the last character: TP_CT_E values of 0 or 10 qualify, while 1 or an
	// empty value do not, and COD_MOD must be exactly 63.
	if (codMod.equals("63") && tpCte.endsWith("0")) {
	    return true;

	} else {
	    return false;

	}

    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
	// Any register other than D100 gets null, even when regraSeAplica returned true.
	if (idReg.equals("D100")) {
	    return new ModificadorObrigatoriedade("D100", obrigatoriedadeFilhosD100, obrigatoriedadeCamposD100, idMensagemErro);
	}

	return null;
    }

    private void parse(Registro registro) {
	idReg = registro.getCampo("REG").getValor();
	codMod = registro.getCampo("COD_MOD").getValor();
	tpCte = registro.getCampo("TP_CT_E").getValor();
    }

}
