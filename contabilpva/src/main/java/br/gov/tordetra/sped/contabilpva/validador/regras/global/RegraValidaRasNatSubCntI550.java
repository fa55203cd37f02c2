/*
 * Checks that each record's NAT_SUB_CNT value exists in the TABELA_NATUREZA_SUBCONTA_ECF table,
 * but only for RAS books. It reads all records of the given type and adds an error built by
 * criarInconsistencia for every value the table does not contain. Persistence errors are logged,
 * and the list gathered so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaNaturezaSubContaEcf;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaRasNatSubCntI550 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The table is fetched by its identifier and cast before the RAS check, so the lookup
        // happens even for non-RAS books that skip validation.
        TabelaNaturezaSubContaEcf tabNat = (TabelaNaturezaSubContaEcf) fabricaObjetos.getInstanciaPorId("TABELA_NATUREZA_SUBCONTA_ECF");

        if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor)) {
            try {
				IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (Registro registro : registros) {
	        		Campo campo = registro.getCampo("NAT_SUB_CNT");
	        		// A record without NAT_SUB_CNT ends the whole loop, so later records are not
	        		// checked. RegraValidaRasCNPJI500I015 uses continue here instead. An empty
	        		// value is not special-cased and goes straight to existe.
	        		if ((campo == null)) {
	        			break;
	        		}
					if (! tabNat.existe(campo.getValor())) {
						inconsistencias.add(criarInconsistencia(registro));
					}
				}
            	// Also reached after the break above, so the iterator is closed in that case too.
            	registros.fechar();
            	return inconsistencias;
            } catch (ExcecaoAcessoPersistencia e) {
            	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage() ,e);
            }
        }
        return inconsistencias;
	}

	/**
	 * Builds an error, not a warning, on the record's NAT_SUB_CNT field with no message argument.
	 * The field is looked up again by name rather than passed in.
	 */
	private Inconsistencia criarInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro
				(
						MensagensValidador.MSG_VALIDA_RAS_NAT_SUB_CNT_I550.name(),
						registro, registro.getCampo("NAT_SUB_CNT"),
						null
				);
	}

}
