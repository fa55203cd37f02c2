package br.gov.tordetra.sped.contabilpva.dominio.util;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumNaturezaLivro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Classe utilitária que trata de regras relacionadas aos registro/campo.
 * 
 *
 */
public class UtilRegistro {

	private UtilRegistro() {
        // Classe utilitária não deve ser inicializada
		throw new IllegalStateException("Utility class");
    }
	
	/**
	 * Obtém um registro específico através da sessão ou do banco.
	 * 
	 * @param sessao
	 * @param persistencia
	 * @param descritor
	 * @param codRegistro
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static Registro obterRegistro(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor, String codRegistro) throws ExcecaoAcessoPersistencia{
		
		// The session cache is checked first under the key "Registro"+code; the database is read
		// only on a miss or when there is no session.
		Registro registro = null;
		
		if(sessao != null) {
			registro = (Registro) sessao.getObjetoNaSessao("Registro"+codRegistro);
		}
		
		if(registro == null) {
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(codRegistro);
			// An empty filter list, so whatever record the DAO returns for this type is used.
			registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, Collections.emptyList());
		}
		
		return registro;
	}
	
	/**
	 * Verifica através da sessão ou do banco se a escrituração está configurado para aparesentar informações do campo Moeda Funcional.
	 * 
	 * @param sessao
	 * @param descritor
	 * @return
	 * @throws ExcecaoAcessoPersistencia 
	 */
	public static boolean isMoedaFuncional(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia{
		
		boolean moedaFuncional = false;
		
		Registro reg0000 = obterRegistro(sessao, persistencia, descritor, "0000");
		
		if (reg0000 != null) {
			
			Campo campoIdentMf = reg0000.getCampo("IDENT_MF");
			
			if (campoIdentMf != null) {
				String identMf = campoIdentMf.getValor();
				// Only "S", in any case, turns it on; a missing record, missing field or null
				// value all give false.
				moedaFuncional = "S".equalsIgnoreCase(identMf);
			}
		}
		return moedaFuncional;
	}
	
	/**
	 * Verifica através da sessão ou do banco se a escrituração é em nível de conglomerado.
	 * 
	 * @param sessao
	 * @param persistencia
	 * @param descritor
	 * @return Flag indicando se a escrituração é em nível de conglomerado
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static boolean isConglomerado(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor)
			throws ExcecaoAcessoPersistencia{
		
		boolean cong = false;
		
        Registro reg0000 = obterRegistro(sessao, persistencia, descritor, "0000");
		
		if (reg0000 != null) {
			
			Campo campoIndEscCons = reg0000.getCampo("IND_ESC_CONS");
			
			if (campoIndEscCons != null) {
				String valor = campoIndEscCons.getValor();
				cong = "S".equalsIgnoreCase(valor);
			}
		}
		return cong;
	}

	/**
	 * Verifica através da sessão ou do banco se a escrituração está configurada para informar a situação especial.
	 *
	 * @param sessao
	 * @param descritor
	 * @param persistencia
	 * @return
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static boolean isSituacaoEspecial(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor)
			throws ExcecaoAcessoPersistencia{
		
		boolean isSE = false;
		
		Registro reg0000 = obterRegistro(sessao, persistencia, descritor, "0000");

		if (reg0000 != null) {
			
			Campo campoIndSitEsp = reg0000.getCampo("IND_SIT_ESP");
			
			if (campoIndSitEsp != null) {
				// True only for a single digit from 1 to 4; a null value here would throw.
				isSE = campoIndSitEsp.getValor().matches("[1-4]");
			}
		}
		return isSE;
	}

	/**
	 * Indica se o livro corrente é quanto a natureza. RAS.
	 * @param sessao
     * @param persistencia
	 * @param descritor
	 * @return
	 */
	public static boolean isLivroRAS(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor) {
	    
	    boolean resultado = false;

	    Registro reg = null;
	    
        try {
            reg = obterRegistro(sessao, persistencia, descritor, "I030");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
		}

	    if (reg == null) {
	    	return resultado;
	    }
	    
	    Campo campo = reg.getCampo("NAT_LIVR");
	    String nat = campo != null ? campo.getValor() : "";
	    // The two descriptions are joined as a regex alternation, so any regex characters in them
	    // would act as patterns; the whole value has to match.
	    resultado = nat.matches(EnumNaturezaLivro.RAS.getDescricao() + "|" + EnumNaturezaLivro.RAS_MF.getDescricao());
	    
	    return resultado;
	}
	
	/**
	 * Verifica através da sessão ou do banco se o registro existe na escrituração.
	 * 
	 * @param sessao
	 * @param persistencia
	 * @param descritor
	 * @return
	 */
	public static boolean existeRegistro(SessaoVep sessao, IPersistencia persistencia, DescritorEscrituracao descritor, String registro) {

		try {
		    // True only when the session or the DAO returns a record; lookup errors are handled
		    // and give false.
		    return obterRegistro(sessao, persistencia, descritor, registro) != null;
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
		    TratadorExcecao.getSingleton().tratarExcecao(e);
			return false;
		}
	}
	
	/**
	 * Verifica se o registro I200 possui os campos auxiliares
	 * 
	 * @param metadadosRegistro
	 * @return
	 */
	public static boolean isI200ComCamposAuxiliares(MetadadosRegistro metadadosRegistro) {
		return existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_LCTO_AUX"));
	}  
	
	// Verifica se o registro I200 possui os campos de moeda funcional
	public static boolean isI200ComCamposDeMoedaFuncional(MetadadosRegistro metadadosRegistro) {
		return  existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_LCTO_MF"));
	}  
	
	/**
	 * Verifica se o registro I250 possui os campos auxiliares
	 * 
	 * @param metadadosRegistro
	 * @return
	 */
	public static boolean isI250ComCamposAuxiliares(MetadadosRegistro metadadosRegistro) {
		return existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_DC_AUX", "IND_DC_AUX"));
	}  
	
	// Verifica se o registro I250 possui os campos de moeda funcional
	public static boolean isI250ComCamposDeMoedaFuncional(MetadadosRegistro metadadosRegistro) {
		return existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_DC_MF", "IND_DC_MF"));
	}  

	// Verifica se a instância do registro I250 possui os campos auxiliares
	public static boolean isI250ComCamposAuxiliares(Registro regI250) {
		// Checks the instance, not the metadata, so a record from a layout without these fields
		// gives false.
		return ((regI250 != null) && (regI250.getCampo("VL_DC_AUX") != null) && (regI250.getCampo("IND_DC_AUX") != null));
	}  
	
	// Verifica se a instância do registro I250 possui os campos de moeda funcional
	public static boolean isI250ComCamposDeMoedaFuncional(Registro regI250) {
		return  (regI250 != null) && (regI250.getCampo("VL_DC_MF") != null) && (regI250.getCampo("IND_DC_MF") != null);
	}
	
	/**
	 * Verifica se o registro I355 possui os campos auxiliares
	 * 
	 * @param metadadosRegistro
	 * @return
	 */
	public static boolean isI355ComCamposAuxiliares(MetadadosRegistro metadadosRegistro) {
		return existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_CTA_AUX", "IND_DC_AUX"));
	}  
	
	// Verifica se o registro I355 possui os campos de moeda funcional
    public static boolean isI355ComCamposDeMoedaFuncional(MetadadosRegistro metadadosRegistro) {
        return  existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_CTA_MF", "IND_DC_MF"));
    }
    
    /**
	 * Verifica se o registro I155 possui os campos auxiliares.
	 * 
	 * @param metadadosRegistro
	 * @return
	 */
	public static boolean isI155ComCamposAuxiliares(MetadadosRegistro metadadosRegistro) {
		return existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_SLD_INI_AUX", "IND_DC_INI_AUX", "VL_DEB_AUX", "VL_CRED_AUX",
                                                                      "VL_SLD_FIN_AUX", "IND_DC_FIN_AUX"));
	}

	// Verifica se o registro I155 possui os campos de moeda funcional
    public static boolean isI155ComCamposDeMoedaFuncional(MetadadosRegistro metadadosRegistro) {
        return  existeMetadadosCampos(metadadosRegistro, Arrays.asList("VL_SLD_INI_MF", "IND_DC_INI_MF", "VL_DEB_MF", "VL_CRED_MF",
                                                                       "VL_SLD_FIN_MF", "IND_DC_FIN_MF"));
    }

    // Verifica se a instância do registro I155 possui os campos auxiliares
    public static boolean isI155ComCamposAuxiliares(Registro registro) {
		return existeCampos(registro, Arrays.asList("VL_SLD_INI_AUX", "IND_DC_INI_AUX", "VL_DEB_AUX", "VL_CRED_AUX", "VL_SLD_FIN_AUX",
                                                    "IND_DC_FIN_AUX"));
	}
	
	/**
	 * Verifica se um conjunto de campos existe no dado registro.
	 * 
	 * @param reg
	 * @param campos (nomes dos campos)
	 * @return
	 */
	private static boolean existeCampos(Registro reg, List<String> campos) {
		// Every name must be present; an empty list gives true, and a null reg throws at the first
		// name.
		boolean res = true;
		for (String campo : campos) {
			res &= (reg.getCampo(campo) != null);
		}
		return res;
	}

    /**
     * Verifica se um conjunto de campos existe no dado registro.
     *
     * @param meta
     * @param campos (nomes dos campos)
     * @return
     */
    private static boolean existeMetadadosCampos(MetadadosRegistro meta, List<String> campos) {
        // Checks all names even after one is missing; an empty list gives true and a null meta
        // throws.
        boolean res = true;
        for (String campo : campos) {
            res &= (meta.getMetadadosCampo(campo) != null);
        }
        return res;
    }
	
}
