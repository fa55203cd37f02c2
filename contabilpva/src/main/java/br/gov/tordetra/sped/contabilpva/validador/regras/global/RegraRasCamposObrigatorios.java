/*
 * Reports every empty mandatory field of the validated records, but only when the file is a RAS
 * book. Each field of each record is looked up by its ID in the shared MOLDE_I510 template. A
 * field is reported when it is outside the exclusion list, its value is empty, and the template
 * marks it mandatory. Each report passes the field ID as its message parameter.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.estrutura.RegraValidaConteudoLivroRasAbstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Classe para validar se os campos obrigatórios estão informados para o livro RAS
 *
 */
public class RegraRasCamposObrigatorios extends RegraValidaConteudoLivroRasAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros 
{
	@Override
	public String[] getOutrosCamposMsg()
	{
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// Outside a RAS book no query runs and the list comes back empty.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor))
		{
			try 
			{
				IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (Registro registro : registros) 
				{
					for (Campo campo : registro.getCampos()) 
					{
						// Template lookup is by field ID in the I510 map whatever record type is
						// being validated; fields with no entry are never reported.
						MoldeCampo molde = RegraValidaConteudoLivroRasAbstrata.MOLDE_I510.get(campo.getID());
						// The regex must match the whole ID, so these six exact names are skipped
						// while longer names that merely contain them are still checked.
						if (!(campo.getID().matches("REG|COD_CCUS|CNPJ_INVTD|REAL_ITEM|IND_SLD_SCNT_INI|IND_SLD_SCNT_FIN")) && 
							Campo.verificaVazio(campo.getValor()) && molde != null && molde.isObrigatorio()) 
						{
							inconsistencias.add(criarInconsistencia(registro, campo));
						}	
					}
				}
				registros.fechar();
			} 
			catch (final ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}

	private Inconsistencia criarInconsistencia(Registro registro, Campo campo) {
		// The field ID is passed as an extra argument so the message can name the field.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_RAS_CAMPOS_OBRIGATORIOS.name(), registro, campo, null, Arrays.asList(campo.getID()));
	}
}
