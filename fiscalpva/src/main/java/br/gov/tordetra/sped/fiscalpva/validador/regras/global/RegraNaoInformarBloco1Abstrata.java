/*
 * Flags block 1 records whenever the matching indicator of record 1010 is 'N'. validarRegistro
 * reads the 1010 record stored in the session under "Registro1010" and takes the field named by
 * the subclass's getCampo. Only when that value is exactly "N" does it load every stored record of
 * the validated type and report each one through getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RegraNaoInformarBloco1Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro;
		
		Registro reg1010 = (Registro) sessao.getObjetoNaSessao("Registro1010");

		// Without a 1010 record in the session there is no indicator to compare, so nothing is
		// reported.
		if (reg1010 == null) {
			return inconsistencias;
		}
		
		// Só valida quando o indicador correspondente do registro 1010 está com 'N'
		if (!reg1010.getCampo(this.getCampo()).getValor().equals("N")) {
			// The comparison is exact and case-sensitive: if IND_EXP is "N", every record is
			// flagged, while "n" or "S" returns an empty list.
			return inconsistencias;
		} 

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
			// selecionarTodos applies no filter, so every stored record of this type is flagged.
			IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
            Iterator<Registro> it = registros.iterator();
            while (it.hasNext()) {
                registro = it.next();
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        }
        catch (ExcecaoAcessoPersistencia e) {
        	e.printStackTrace();
        }
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_BLOCO1.name();

		// Subclasses that do not override this share the MSG_NAO_INFORMAR_BLOCO1 message and point
		// at the field at position 1 of each record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(1), null);		
	}
	
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}

	/**
	 * Names the 1010 field whose value decides whether the rule fires. RegraNaoInformarBloco11600
	 * and RegraNaoInformarBloco11601 both return IND_CART, so a single 'N' there flags both record
	 * types.
	 */
	public abstract String getCampo();

}
