package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorValoresValidosCampo;

import java.util.ArrayList;
import java.util.List;

public class ValidadorValoresValidosCampoV2 extends ValidadorValoresValidosCampo {
	
	 /**
	  * Checks each filled field against its allowed values, taken either from the field's metadata
	  * or from a type modifier resolved through the record's CODIGO field.
	  */
	 public List<Inconsistencia> validarRegistro(Registro registro) {
	        MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
	        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	        List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
	        List<Campo> camposLidos = registro.getCampos();
	        int qtdCamposAValidar;
	        // Only the positions present in both lists are compared; extra read fields or missing
	        // trailing fields are left to other validators.
	        if (camposLidos.size() < camposPrevistos.size())
	            qtdCamposAValidar = camposLidos.size();
	        else
	            qtdCamposAValidar = camposPrevistos.size();
	
	        for (int i = 0; i < qtdCamposAValidar; i++) {
	            String campoLido = camposLidos.get(i).getValor();
	            MetadadosCampo metadadosCampo = camposPrevistos.get(i);
	            // Empty fields are skipped, so they are never reported here and never get a
	            // modifier set.
	            if (!Campo.verificaVazio(campoLido)) {
	                // Atribui o Modificador ao element
	                metadadosCampo.setModificadorTipo(obtemModificadorTipo(registro, metadadosRegistro, metadadosCampo));
	                boolean valida = true;
	                MetadadosValorValido metadadosValorValido = metadadosCampo.getMetadadosValorValido();
	                String[] valores = null;
	
	                if (metadadosValorValido != null) {
	                    // Only the REG field is compared without regard to case.
	                    if (metadadosCampo.getId().equals("REG")) {
	                        campoLido = campoLido.toUpperCase();
	                    }
	                    valores = metadadosCampo.getMetadadosValorValido().getValores();
	                } else if (metadadosCampo.getModificadorTipo() != null && metadadosCampo.getModificadorTipo().getValores() != null) {
	                    int qtd = metadadosCampo.getModificadorTipo().getValores().size();
	                    valores = new String[qtd];
	                    int j = 0;
	                    for (String key : metadadosCampo.getModificadorTipo().getValores().keySet()) {
	                        valores[j] = key;
	                        j++;
	                    }
	                }
	                valida = validaValoresValidos(valores, campoLido);
	                // Caso haja erro na validacao, cria a inconsistencia e inclui
	                // na lista de inconsistencias
	                if (!valida) {
	                    // adiciona o tipo de erro
	                    Inconsistencia erroTipoCampo = FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, null, null);
	
	                    // The inconsistency is created without a Campo, so the field id and the
	                    // value read are set on it explicitly. For REG the value is the
	                    // upper-cased one.
	                    erroTipoCampo.setIdentificadorCampo(metadadosCampo.getId());
	                    erroTipoCampo.setValorCampo(campoLido);
	                    inconsistencias.add(erroTipoCampo);
	                }
	                /*
	                 * Evitando que o campo continue com um modificador de um
	                 * registro anterior.
	                 */
	                metadadosCampo.setModificadorTipo(null);
	            }
	        }
	        return inconsistencias;
	    }

	    /**
	     * Obtem o modificador de tipo do campo a partir dos metadados. Estes
	     * metadados são lidos a partir de outros registros do arquivo (Uso interno)
	     *
	     * @param registro
	     * @param metadadosRegistro
	     * @param metadadosCampo
	     * @return O modificador de tipo para o campo (Caso ele exista)
	     */
	    protected ModificadorTipo obtemModificadorTipo(Registro registro, MetadadosRegistro metadadosRegistro,
	            MetadadosCampo metadadosCampo) {
	        // Caso o campo possua os valores em uma definicao externa, obtem o
	        // modificador de tipo do Codigo encontrado no registro passado
	        if (metadadosCampo.isDefinicaoExterna() && registro.getCampo("CODIGO") != null) {
	            // Returns null unless the field is marked as externally defined and the record has
	            // a CODIGO field.
	            String codigo = registro.getCampo("CODIGO").getValor();
	            // Pega o modificador a partir da classe utilitaria
	            return UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
	        }
	        return null;
	    }

}
