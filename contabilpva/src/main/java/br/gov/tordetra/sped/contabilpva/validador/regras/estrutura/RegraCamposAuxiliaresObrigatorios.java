/*
 * Checks, when the bookkeeping uses a functional currency, that each I020 line declaring an
 * auxiliary field for a mandatory record matches an entry in a fixed set of allowed record, field
 * name and type entries. validarRegistro first calls isMf, then loads all I020 lines from
 * persistence and passes each one to validarOutrosLivros. That method uses isRegObrigatorio, with
 * the session's bookkeeping form, to skip lines for non-mandatory records, and then looks the
 * line's Molde up in MOLDE_I020. Each line with no match yields one error built by
 * getInconsistencia.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade.ComposicaoEscrituracaoE4001V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

public class RegraCamposAuxiliaresObrigatorios extends ValidadorAbstrato implements
        IValidadorEstruturaDoRegistro {

    private static final String CAMPO = "CAMPO";
    private static final String IND_DC_AUX = "IND_DC_AUX";
    private static final String IND_DC_INI_AUX = "IND_DC_INI_AUX";
    private static final String REG_COD = "REG_COD";
    private static final String VL_SLD_INI_AUX = "VL_SLD_INI_AUX";

    /**
     * Key for one allowed auxiliary field: record code in reg, field name in nome and type code in
     * tipo. equals and hashCode let it serve as a HashSet member, so lookups compare content
     * rather than identity.
     */
    private static class Molde {

        private String tipo;
        private String reg;
        private String nome;

        public Molde(String reg, String nome, String tipo) {
            this.tipo = tipo;
            this.reg = reg;
            this.nome = nome;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            Molde molde = (Molde) obj;
            return tipo.equalsIgnoreCase(molde.tipo) && reg.equals(molde.reg) && nome.equals(molde.nome);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((nome == null) ? 0 : nome.hashCode());
            result = prime * result + ((reg == null) ? 0 : reg.hashCode());
            result = prime * result + ((tipo == null) ? 0 : tipo.hashCode());
            return result;
        }
    }

    /**
     * Allowed entries, grouped by record. An I020 line with REG_COD I155, CAMPO VL_DEB_AUX and
     * TIPO N matches, while the same line with CAMPO VL_DEB or with TIPO C does not. The set is
     * filled once in the static block and only read after that.
     */
    private static final Set<Molde> MOLDE_I020 = new HashSet<Molde>();

    static {
        MOLDE_I020.add(new Molde("I155", "VL_SLD_INI_AUX", "N"));
        MOLDE_I020.add(new Molde("I155", "IND_DC_INI_AUX", "C"));
        MOLDE_I020.add(new Molde("I155", "VL_DEB_AUX", "N"));
        MOLDE_I020.add(new Molde("I155", "VL_CRED_AUX", "N"));
        MOLDE_I020.add(new Molde("I155", "VL_SLD_FIN_AUX", "N"));
        MOLDE_I020.add(new Molde("I155", "IND_DC_FIN_AUX", "C"));

        MOLDE_I020.add(new Molde("I157", "VL_SLD_INI_AUX", "N"));
        MOLDE_I020.add(new Molde("I157", "IND_DC_INI_AUX", "C"));

        MOLDE_I020.add(new Molde("I200", "VL_LCTO_AUX", "N"));

        MOLDE_I020.add(new Molde("I250", "VL_DC_AUX", "N"));
        MOLDE_I020.add(new Molde("I250", "IND_DC_AUX", "C"));

        MOLDE_I020.add(new Molde("I310", "VAL_DEBD_AUX", "N"));
        MOLDE_I020.add(new Molde("I310", "VAL_CREDD_AUX", "N"));

        MOLDE_I020.add(new Molde("I355", "VL_CTA_AUX", "N"));
        MOLDE_I020.add(new Molde("I355", "IND_DC_AUX", "C"));
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

    /**
     * Any failure while determining the functional currency is logged at INFO and treated as
     * false, so the rule then reports nothing.
     */
    private boolean isMf() {
        try {
            return UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
        } catch (ExcecaoRegistroCorrompido e) {
            LoggerSistema.getLogger().log(Level.INFO, "Erro ao executar UtilRegistro.isMoedaFuncional", e);
            return false;
        } catch (ExcecaoAcessoPersistencia e) {
            LoggerSistema.getLogger().log(Level.INFO, "Erro ao executar UtilRegistro.isMoedaFuncional", e);
            return false;
        }
    }

    /**
     * Reads the bookkeeping form from the session and asks ComposicaoEscrituracaoE4001V1 for the
     * record's obligation under that form's code. Only OBRIGATORIO gives true; every other
     * obligation type gives false.
     */
    private boolean isRegObrigatorio(String reg) {
    	EnumFormaEscrituracao forma = (EnumFormaEscrituracao)sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
    	String codForma = forma.getCodigo();
    	
        EnumTipoObrigatoriedadeRegistro ob = new ComposicaoEscrituracaoE4001V1().getObrigatoriedade(codForma, reg);

        return ob.equals(EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	
        // Without a functional currency the check does not apply, and an empty list is returned.
        if (!isMf()) {
            return inconsistencias;
        }
        
        try {
			// All I020 lines are loaded, so the errors cover the whole set of I020 lines at once.
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(descritor.getMetadadosRegistro("I020"));
			
	        for(Registro reg : registros) {
	            inconsistencias.addAll(validarOutrosLivros(reg));
	        }
	        
	        // The iterator is closed once the loop has gone through every line.
	        registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is logged at INFO, and any errors collected up to that point
			// are still returned.
			LoggerSistema.getLogger().log(Level.INFO, "ExcecaoAcessoPersistencia", e);
		}
        return inconsistencias;
    }

    private List<Inconsistencia> validarOutrosLivros(Registro registro) {
    	ArrayList<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

    	// The REG_COD value is passed as the record code for the mandatory check, so only I020 lines
    	// whose REG_COD names a mandatory record are checked.
    	if (!isRegObrigatorio(registro.getCampo(REG_COD).getValor())) {
            return inconsistencias;
        }

        // REG_COD, CAMPO and TIPO of the I020 line together must equal one MOLDE_I020 entry for
        // the line to pass.
        Molde molde = new Molde(registro.getCampo(REG_COD).getValor(), registro.getCampo(CAMPO).getValor(), registro.getCampo("TIPO").getValor());

        if(!MOLDE_I020.contains(molde)){
        	inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }
    

    /**
     * Builds the error on the line's CAMPO field, with the field name and REG_COD as message
     * arguments, for example VL_DEB and I155.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CAMPOS_AUXILIARES_OBRIGATORIOS.name();
        Campo campo = registro.getCampo(CAMPO);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(campo.getValor(), registro.getCampo(REG_COD).getValor()));
    }
}
