/*
 * Keeps the K156 or K356 children of a K155 or K355 record in line with their parent and pushes
 * each change on to the balance and demonstration records. Navigation saves the shown record's
 * COD_CTA and COD_CCUS in static fields. Alteration compares against those saved values: it
 * rebuilds the children when either code changed, and otherwise copies values into a lone child.
 * Inclusion creates one child per J051 row matching the account and cost center. Exclusion runs in
 * two steps on the same instance: the pre-exclusion hook stores sums in tuplas, and the exclusion
 * hook then reads them back to update the balance records.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Only the navigation, alteration, inclusion, pre-exclusion and exclusion hooks do any work; the
 * other callbacks are empty, and isAtivo always returns false.
 */
public class ObservadorRegistroK55V2 implements IObservadorRegistro {

    /**
     * Used as a regex with String.matches, so "P150" matches and "P100" does not. S150 is in the
     * arrays of ObservadorRegistroK55V3 only.
     */
    protected static final String REGISTROS_DRE = "L300|P150|S150|U150";
    /**
     * Paired by index with registrosPeriodo, so registrosBalanco[3] "U100" is looked up with
     * period register "U030". notificarExclusaoRegistro loops over registrosBalanco.length and
     * indexes both arrays, so the two must have the same length.
     */
    protected String[] registrosBalanco = new String[] { "L100", "L300", "P100", "U100", "P150", "U150" };
    protected String[] registrosPeriodo = new String[] { "L030", "L030", "P030", "U030", "P030", "U030" };

    @Inject
    protected IPersistencia persistencia;
    @Inject
    protected FabricaObjetosVep fabricaObjetos;
    @Inject
    protected DescritorEscrituracao descritor;
    @Inject
    protected ITratadorExcecao tratadorExcecao;
    @Inject
    private SessaoVep sessao;

    /**
     * Filled by notificarPreExclusaoRegistro and read by notificarExclusaoRegistro. Each inner
     * list holds the column values of one SOMAR_FILHOS_K56_V2 row in column order. Index 0 is used
     * as PER_APUR and index 1 as CODIGO.
     */
    private ArrayList<ArrayList<String>> tuplas = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance. It stays null until the first navigation,
     * and while null this side of the comparison in notificarAlteracaoRegistro never triggers a
     * rebuild.
     */
    private static String codCtaAnterior;
    private static String codCCusAnterior;

    public void parametrizar(Map<String, Object> parametros) {
        // Nao se faz nada
    }

    public boolean isAtivo() {
        // Nao se faz nada
        return false;
    }

    public void setAtivo(boolean ativo) {
        // Nao se faz nada
    }

    /**
     * Saves the codes of the record now shown, so that a later alteration of it can tell whether
     * the account or cost center was changed.
     */
    public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
        codCtaAnterior = registroNovo.getCampo("COD_CTA").getValor();
        codCCusAnterior = registroNovo.getCampo("COD_CCUS").getValor();
    }

    public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	// Nao se faz nada
    }


    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	// Nao se faz nada
    }

    public void notificarPreAlteracao(Registro registroAlterado) {
    	// Nao se faz nada
    }

    /**
     * Takes one of two paths. If the account or cost center changed, every child is deleted and
     * re-created through notificarInclusaoRegistro. If not, a lone child gets the parent's new
     * values.
     */
    public void notificarAlteracaoRegistro(Registro registroAlterado) {

    	boolean isK155 = isK155(registroAlterado);
    	// A K155 parent owns K156 children; any other register id is treated as K355 with K356
    	// children.
    	MetadadosRegistro metadadosRegistroK56 = isK155 ? descritor.getMetadadosRegistro("K156"):descritor.getMetadadosRegistro("K356");

    	try {
    		// Example: the saved COD_CTA is "1.01" and the record now holds "1.02", so the rebuild
    		// branch runs. If both saved values are null, the else branch runs.
    		if (((codCCusAnterior != null
    				&& !codCCusAnterior.equals(registroAlterado.getCampo("COD_CCUS").getValor()))
    				|| (codCtaAnterior != null
    				&& !codCtaAnterior.equals(registroAlterado.getCampo("COD_CTA").getValor())))) {

                List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
                filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
                        String.valueOf(registroAlterado.getId()), EnumComparadores.IGUAL));

				// The filter matches ID_PAI to the parent's id, so only this parent's children are
				// returned.
				IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarRegistrosFilhos(metadadosRegistroK56, registroAlterado.getId(), filtro);
				for (Registro r : iterador) {
					// Each child is removed first and then passed to replicar, which propagates
					// that removed child to the balance records.
					persistencia.getRegistroDAO().remover(r);
					replicar(r);
				}
				iterador.fechar();

				// Incluir vinculacao de J051 com K156 / K356
				this.notificarInclusaoRegistro(registroAlterado);
			} else {
	            List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
	            filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
	                    String.valueOf(registroAlterado.getId()), EnumComparadores.IGUAL));

	            // Counts the children so that values are copied only when there is exactly one.
	            // With zero or several children, nothing is changed.
	            long qtdRegsK56 = persistencia.getRegistroDAO().selecionarQuantidade(
	            		descritor.getMetadadosRegistro(isK155 ? "K156":"K356"), filtro
	            		);

	            // Several children arise when several J051 rows match; notificarInclusaoRegistro
	            // leaves those children without values, and this branch keeps them that way.
	            if (qtdRegsK56 == 1) {
		            filtro.clear();
		            filtro.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(),
		                    String.valueOf(registroAlterado.getId()), EnumComparadores.IGUAL));
					Registro regK56 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroK56, filtro);
					regK56.getCampo("VL_SLD_FIN").setValor(registroAlterado.getCampo("VL_SLD_FIN").getValor());
					regK56.getCampo("IND_VL_SLD_FIN").setValor(registroAlterado.getCampo("IND_VL_SLD_FIN").getValor());
					// For a K355 parent, only the final balance and its indicator are copied.
					if (isK155) {
						regK56.getCampo("VL_DEB").setValor(registroAlterado.getCampo("VL_DEB").getValor());
						regK56.getCampo("VL_CRED").setValor(registroAlterado.getCampo("VL_CRED").getValor());
						regK56.getCampo("VL_SLD_INI").setValor(registroAlterado.getCampo("VL_SLD_INI").getValor());
						regK56.getCampo("IND_VL_SLD_INI").setValor(registroAlterado.getCampo("IND_VL_SLD_INI").getValor());
					}
					// The update is stored before replicar reads the child, so the propagation
					// works from the saved values.
					persistencia.getRegistroDAO().atualizar(regK56);

					//Replicar para as demonstracoes
					replicar(regK56);
	            }

			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Each of the three exceptions is passed to tratadorExcecao and not rethrown, so the
			// caller finishes normally.
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}

    }

    private boolean isK155(Registro registroAlterado) {
		return registroAlterado.getMetadadosRegistro().getId().equals("K155");
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
    	// Nao se faz nada
    }

    /**
     * Builds the children of a newly included parent, one per J051 mapping with the same COD_CTA
     * and COD_CCUS. notificarAlteracaoRegistro also calls this to rebuild the children after a
     * code change.
     */
    public void notificarInclusaoRegistro(Registro registroNovo) {

    	boolean isK155 = isK155(registroNovo);

    	// Same choice as isK155 makes: K156 children for K155, K356 otherwise.
    	MetadadosRegistro metadadosRegistroK56 = registroNovo.getMetadadosRegistro().getId().equals("K155") ?
    			descritor.getMetadadosRegistro("K156"):descritor.getMetadadosRegistro("K356");

    	try {
            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            parametros.add(new ParametroCampoValor("COD_CTA", registroNovo.getCampo("COD_CTA").getValor()));
            parametros.add(new ParametroCampoValor("COD_CCUS", registroNovo.getCampo("COD_CCUS").getValor()));

			// The same two parameters serve both the count query and the later OBTER_CONTAS_J051
			// query.
			IIteradorRegistro iteradorCount = persistencia.getRegistroDAO()
					.executarPesquisa(EnumQueries.OBTER_COUNT_CONTAS_J051.name(), parametros);

			// Reads the first column of the first row as a long, so the count query must return at
			// least one row holding a number.
			long qtdJ051MesmaContaCCusto = Long.parseLong(iteradorCount.proximo().getCampo(0).getValor());
			iteradorCount.fechar();

			// With no matching J051, no child is created.
			if (qtdJ051MesmaContaCCusto > 0) {

				// These stay empty unless exactly one J051 matches. Example: with a count of 2,
				// two children are inserted, each with its own COD_CTA_REF, an empty VL_SLD_FIN
				// and the parent's IND_VL_SLD_FIN, and neither is replicated.
				String vlrSaldoFinal = "";
				String vlrDeb = "";
				String vlrCred = "";
				String vlrSaldoInicial = "";

				if (qtdJ051MesmaContaCCusto == 1) {
					vlrSaldoFinal = registroNovo.getCampo("VL_SLD_FIN").getValor();
					if (isK155) {
						vlrDeb = registroNovo.getCampo("VL_DEB").getValor();
						vlrCred = registroNovo.getCampo("VL_CRED").getValor();
						vlrSaldoInicial = registroNovo.getCampo("VL_SLD_INI").getValor();
					}
				}

				IIteradorRegistro iterador;
				iterador = persistencia.getRegistroDAO().executarPesquisa(
						EnumQueries.OBTER_CONTAS_J051.name(), parametros);

				for (Registro regJ51 : iterador) {
						// The child is created with the parent's id, which later filters on ID_PAI
						// rely on to find it.
						Registro regK56 = new Registro(registroNovo.getId(), metadadosRegistroK56);
						regK56.getCampo("COD_CTA_REF").setValor(regJ51.getCampo("COD_CTA_REF").getValor());
						regK56.getCampo("VL_SLD_FIN").setValor(vlrSaldoFinal);
						regK56.getCampo("IND_VL_SLD_FIN").setValor(registroNovo.getCampo("IND_VL_SLD_FIN").getValor());

						if (isK155) {
							regK56.getCampo("VL_DEB").setValor(vlrDeb);
							regK56.getCampo("VL_CRED").setValor(vlrCred);
							regK56.getCampo("VL_SLD_INI").setValor(vlrSaldoInicial);
							regK56.getCampo("IND_VL_SLD_INI").setValor(registroNovo.getCampo("IND_VL_SLD_INI").getValor());
						}
						persistencia.getRegistroDAO().inserir(regK56);

						// Replicar para as demonstracoes somente quando ha um unico J051
						if (qtdJ051MesmaContaCCusto == 1) {
							replicar(regK56);
						}
				}
				iterador.fechar();

			}

		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
    }

	/**
	 * Loads the 0010 and 0020 records with an empty filter, then sets up the controller returned
	 * by FabricaControle with persistence, factory, descriptor, those records and the session's
	 * Escrituracao. It then propagates the given child to the balance records. This setup is
	 * repeated on every call.
	 */
	private void replicar(Registro registrok56)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		Registro reg0010 = persistencia.getRegistroDAO()
		        .selecionarRegistro(descritor.getMetadadosRegistro("0010"), Collections.emptyList());
		Registro reg0020 = persistencia.getRegistroDAO()
		        .selecionarRegistro(descritor.getMetadadosRegistro("0020"), Collections.emptyList());

		IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd)FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
		controleReplicar.setPersistencia(persistencia);
		controleReplicar.setFabricaObjetos(fabricaObjetos);
		controleReplicar.setDescritor(descritor);
		controleReplicar.setRegistro0010(reg0010);
		controleReplicar.setRegistro0020(reg0020);
		controleReplicar.setEscrituracao((IEscrituracao)sessao.getObjetoNaSessao(Escrituracao.class));
		controleReplicar.propagarAlteracaoRegistroK56ParaBalanco(registrok56);
	}

    /**
     * Runs before the record is deleted, while its children can still be summed. It stores the
     * sums in tuplas for notificarExclusaoRegistro to use.
     */
    public void notificarPreExclusaoRegistro(Registro registroExcluir) {
    	List<ParametroCampoValor> parametros = new ArrayList<>();
    	parametros.add(new ParametroCampoValor("K55", registroExcluir.getMetadadosRegistro().getId()));
    	// Treats the first child metadata of the register as the K56 register whose rows are
    	// summed.
    	parametros.add(new ParametroCampoValor("K56", ((MetadadosRegistro) registroExcluir.getMetadadosRegistro().getMetadadosRegistros().get(0)).getId()));
    	parametros.add(new ParametroCampoValor("ID", registroExcluir.getId().toString()));

    	// A K355 passes the literal "0" for the three sums. Other registers pass the SQL text that
    	// getSql returns for each sum.
    	if (registroExcluir.getMetadadosRegistro().getId().equals("K355")) {
	    	parametros.add(new ParametroCampoValor("SOMA_SLD_INICIAL_OU_ZERO", "0"));
	    	parametros.add(new ParametroCampoValor("SOMA_DEB_OU_ZERO", "0"));
	    	parametros.add(new ParametroCampoValor("SOMA_CRED_OU_ZERO", "0"));
    	} else {
	    	String somaSldInicial = persistencia.getRegistroDAO().getSql(EnumQueries.SOMA_SLD_INICIAL_V2.name(), new ArrayList<>());
	    	parametros.add(new ParametroCampoValor("SOMA_SLD_INICIAL_OU_ZERO", somaSldInicial));
	    	String somaDeb = persistencia.getRegistroDAO().getSql(EnumQueries.SOMA_DEB.name(), new ArrayList<>());
	    	parametros.add(new ParametroCampoValor("SOMA_DEB_OU_ZERO", somaDeb));
	    	String somaCred = persistencia.getRegistroDAO().getSql(EnumQueries.SOMA_CRED.name(), new ArrayList<>());
	    	parametros.add(new ParametroCampoValor("SOMA_CRED_OU_ZERO", somaCred));
    	}

		try {
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SOMAR_FILHOS_K56_V2.name(), parametros);
	    	// Cleared here, after the query has returned, so only the rows of this deletion are
	    	// kept.
	    	tuplas.clear();
			for (Registro r : registros) {
	    		ArrayList<String> tupla = new ArrayList<String>(4);	// Capacidade inicial de 4 elementos
				for (Campo c : r.getCampos()) {
	    			tupla.add(c.getValor());
	    		}
	    		tuplas.add(tupla);
	    	}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
    }

	/**
	 * For every balance register and every stored tuple, finds the matching balance record by
	 * REG_BAL, REG_PER, PER_APUR and CODIGO, and applies the tuple to its value fields. Tuples
	 * from the latest pre-exclusion are used.
	 */
	public void notificarExclusaoRegistro(Registro registroExcluido) {
		try {
        	Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), Collections.emptyList());
        	Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), Collections.emptyList());

        	IControleReplicarDadosEcd controleReplicar = (IControleReplicarDadosEcd)FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
        	controleReplicar.setDescritor(descritor);
        	controleReplicar.setPersistencia(persistencia);
        	controleReplicar.setRegistro0010(reg0010);
        	controleReplicar.setRegistro0020(reg0020);
        	controleReplicar.setFabricaObjetos(fabricaObjetos);

			// Atualizar os registros de demonstracao referente as folhas do balanco
	        for (int i = 0; i < registrosBalanco.length; i++) {
	        	for (ArrayList<String> tupla : tuplas ) {
	    	        List<ParametroCampoValor> parametros = new ArrayList<>();
	    	        parametros.add(new ParametroCampoValor("REG_BAL", registrosBalanco[i]));
	    	        parametros.add(new ParametroCampoValor("REG_PER", registrosPeriodo[i]));
	    	        parametros.add(new ParametroCampoValor("PER_APUR", tupla.get(0)));
	    	        parametros.add(new ParametroCampoValor("CODIGO", tupla.get(1)));

	    	        // Only the first row of the result is used; if no record matches, that pair is
	    	        // skipped.
	    	        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(descritor.getMetadadosRegistro(registrosBalanco[i]),
	    	                    EnumQueries.OBTER_REGISTRO_BALANCO.name(), parametros);
	    	        Registro registro = registros.proximo();
	    	        registros.fechar();
	    	        if (registro != null) {
     	        		// String.matches tests the whole string. "L300" matches, so only VALOR is
     	        		// updated. "L100" does not, so VAL_CTA_REF_FIN, INI, DEB and CRED are
     	        		// updated in four separate calls.
     	        		String nomeCampo = registrosBalanco[i].matches(REGISTROS_DRE) ? "VALOR" : "VAL_CTA_REF_FIN";
	    	        	controleReplicar.atualizarBalanco(tupla, nomeCampo, registro);
	    	        	if (!registrosBalanco[i].matches(REGISTROS_DRE)) {
     	        			nomeCampo = "VAL_CTA_REF_INI";
	    	        		controleReplicar.atualizarBalanco(tupla, nomeCampo, registro);
	    	        		nomeCampo = "VAL_CTA_REF_DEB";
	    	        		controleReplicar.atualizarBalanco(tupla, nomeCampo, registro);
	    	        		nomeCampo = "VAL_CTA_REF_CRED";
	    	        		controleReplicar.atualizarBalanco(tupla, nomeCampo, registro);
	    	        	}
	    	        }
	        	}
	        }
		} catch (ExcecaoAcessoPersistencia e) {
		    // Failures are passed to tratadorExcecao; the tuples already applied before the
		    // failure stay applied.
		    tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
		    tratadorExcecao.tratarExcecao(e);
		}
	}

    public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
    	// Nao se faz nada
    }

}
