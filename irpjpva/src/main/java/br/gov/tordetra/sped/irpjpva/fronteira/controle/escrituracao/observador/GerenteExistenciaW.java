/*
 * Keeps the W100 and W300 records in line with a field that says whether they should exist.
 * gerenciarExistenciaW runs during editing: it counts both record types, asks the user before an
 * edit that would drop stored records, and writes the outcome to the shared Registry as APAGAR_W
 * or CRIAR_W. gerenciarW changes storage directly, deleting or inserting records. Both methods
 * return early when the descriptor lacks W100 metadata.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class GerenteExistenciaW
{
	/**
	 * Returns true only when the user declines the prompt and the edit is rolled back; every other
	 * path, including a handled persistence error, returns false.
	 */
	public static boolean gerenciarExistenciaW(JEditCampo jEditCampo, String nomeCampo, String newValue,
			Registro reg, DescritorEscrituracao descritor,
			IPersistencia persistencia, String mensagem, String valorApagar, String antigoValorCampo)
	{
		boolean cancelouAlteracao = false;

		// Empty previous content means nothing can be lost, so no count is taken and no flag is
		// set.
		if(jEditCampo.getInformacao().getConteudoAntigo().equals(""))
			return cancelouAlteracao;

		try
		{
			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W100");
			if(metadadosRegistro == null)
				return cancelouAlteracao;
			long qtdW100 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);

			metadadosRegistro = descritor.getMetadadosRegistro("W300");
			long qtdW300 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);

			boolean isIndPaisAPaisSim = false;

			if (newValue.equals(valorApagar))
			{
				if (qtdW100 <= 0 && qtdW300 <= 0)
				{
					Registry.getInstance().set("APAGAR_W", false);
				}
				else
				{
					int apagarW = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
					// A reply of 1 restores antigoValorCampo in both the editor and the record
					// field so the two stay in step; any other reply sets APAGAR_W to true.
					if (apagarW == 1)
					{
						jEditCampo.getInformacao().setConteudo(antigoValorCampo);
						reg.getCampo(nomeCampo).setValor(antigoValorCampo);
						cancelouAlteracao = true;
					}
					else
						Registry.getInstance().set("APAGAR_W", true);
				}
			}
			else
			{
				// If the edited record is itself 0020 the flag stays false, and only APAGAR_W can
				// be set below.
				if (!reg.getMetadadosRegistro().getId().equals("0020"))
				{
					List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
					MetadadosRegistro metadadosRegistro0020 = descritor.getMetadadosRegistro("0020");
					Registro reg0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0020, parametros);
					isIndPaisAPaisSim = reg0020.getCampo("IND_PAIS_A_PAIS").getValor().equals("S");
				}

				// Example: qtdW100 = 1, qtdW300 = 0 and IND_PAIS_A_PAIS "S" sets CRIAR_W; with
				// both counts above zero, APAGAR_W is set to false instead.
				if ((qtdW100 == 0 || qtdW300 == 0) && isIndPaisAPaisSim)
				{
					Registry.getInstance().set("CRIAR_W", true);
				}
				else
					Registry.getInstance().set("APAGAR_W", false);
			}
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return cancelouAlteracao;
	}

	public static void gerenciarW(Registro registroTestar,
			String campoTestar, String valorNaoExistencia, 
			DescritorEscrituracao descritor, IPersistencia persistencia)
			throws ExcecaoAcessoPersistencia
	{
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("W100");
		
		if(metadadosRegistro == null)
			return;
		
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		String valorCampo = registroTestar.getCampo(campoTestar).getValor();
		// The empty filter list selects the first stored W100, or null; only that one record is
		// removed below.
		Registro regW100 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, parametros);
		
		if (valorCampo.equals(valorNaoExistencia))
		{
			if (regW100 != null)
			{
				persistencia.getRegistroDAO().remover(regW100);
			}
			// The W300 records are removed also when there is no W100.
			metadadosRegistro = descritor.getMetadadosRegistro("W300");
			persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
		}
		else
		{
			boolean isIndPaisAPaisSim = false;
			if (!registroTestar.getMetadadosRegistro().getId().equals("0020"))
			{
				MetadadosRegistro metadadosRegistro0020 = descritor.getMetadadosRegistro("0020");
				Registro reg0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0020, parametros);
				isIndPaisAPaisSim = reg0020.getCampo("IND_PAIS_A_PAIS").getValor().equals("S");
			}
			
			// Inserts only when no W100 exists and IND_PAIS_A_PAIS is "S", so repeated calls add
			// at most one.
			if (regW100 == null && isIndPaisAPaisSim)
			{
				regW100 = new Registro(1L, descritor.getMetadadosRegistro("W100"), true);
				persistencia.getRegistroDAO().inserir(regW100);
			}
		}
	}
}
